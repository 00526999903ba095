/*
 * Serializable wrapper holding a list of Bid objects for kotlinx.serialization.
 */
package com.moloco.sdk.internal.ortb.model

import kotlinx.serialization.Serializable

@Serializable
internal class SeatBid(
    val bid: List<Bid>
)
