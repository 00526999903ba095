package com.moloco.sdk.internal.ortb

import com.moloco.sdk.internal.Result
import com.moloco.sdk.internal.ortb.model.BidResponse

/**
 * Parses a bid response JSON string, reporting failure as a message instead of throwing.
 */
internal interface BidResponseParser {
    suspend operator fun invoke(bidResponseJson: String): Result<BidResponse, String>
}
