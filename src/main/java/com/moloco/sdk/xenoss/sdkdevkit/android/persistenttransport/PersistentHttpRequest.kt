package com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport

import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.internal.scheduling.GlobalScopes
import kotlinx.coroutines.launch
import java.net.HttpURLConnection
import java.net.URL

private const val TAG = "PersistentHttpRequest"

/**
 * Sends each URL as a GET request on the IO scope; send returns at once. A failure is logged.
 */
class PersistentHttpRequest : HttpRequestClient {
    override fun send(url: String) {
        GlobalScopes.globalIOScope.launch {
            try {
                val connection = URL(url).openConnection() as HttpURLConnection
                try {
                    connection.requestMethod = "GET"
                    MolocoLogger.debug(TAG, "GET $url: ${connection.responseCode}")
                } finally {
                    connection.disconnect()
                }
            } catch (e: Exception) {
                MolocoLogger.error(TAG, "GET $url failed", e)
            }
        }
    }
}
