package com.moloco.sdk.internal.ortb.model

import kotlinx.serialization.Serializable

/**
 * One bid: the ad markup, its price, and the optional billing URL.
 */
@Serializable
internal class Bid(
    val adm: String,
    val price: Float,
    val burl: String? = null
)
