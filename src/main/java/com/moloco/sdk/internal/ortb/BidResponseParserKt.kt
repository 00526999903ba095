package com.moloco.sdk.internal.ortb

import com.moloco.sdk.internal.Json

/**
 * One parser and one Json configuration are built lazily and shared by every caller.
 */
private val instance: BidResponseParser by lazy {
    BidResponseParserImpl(
        json = Json()
    )
}

internal fun BidResponseParser(): BidResponseParser = instance
