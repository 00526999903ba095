package com.moloco.sdk.internal.services

internal interface AdDataService {
    /**
     * Blocks while the ids service is asked: call it off the main thread.
     */
    fun advertisingData(): AdData
}
