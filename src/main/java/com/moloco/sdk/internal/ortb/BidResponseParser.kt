/*
 * Declares a suspending bid response parser and a factory that hands out one shared
 * implementation.
 */
package com.moloco.sdk.internal.ortb

import com.moloco.sdk.internal.Json
import com.moloco.sdk.internal.Result
import com.moloco.sdk.internal.ortb.model.BidResponse

internal interface BidResponseParser {
    suspend operator fun invoke(bidResponseJson: String): Result<BidResponse, String>
}

/**
 * Built on first access, then reused by every call.
 */
private val instance: BidResponseParser by lazy {
    BidResponseParserImpl(
        json = Json()
    )
}

internal fun BidResponseParser(): BidResponseParser = instance
