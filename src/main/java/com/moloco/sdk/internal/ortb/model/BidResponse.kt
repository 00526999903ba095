package com.moloco.sdk.internal.ortb.model

import kotlinx.serialization.Serializable

/**
 * The top of a bid response: its seat bids.
 */
@Serializable
internal class BidResponse(
    val seatbid: List<SeatBid>
)
