package com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport

/**
 * Fires a request at a URL without waiting for its answer.
 */
interface HttpRequestClient {
    fun send(url: String)
}
