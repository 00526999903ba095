package com.moloco.sdk.internal

import com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport.PersistentHttpRequest

/**
 * The public instance of the module.
 */
fun BUrlTracker(): BUrlTracker = Instance

/**
 * The private implementation (singleton) of the module.
 */
private val Instance: BUrlTrackerImpl by lazy {
    // Created on first call to BUrlTracker(), then shared by every caller.
    BUrlTrackerImpl(PersistentHttpRequest())
}

/**
 * Matches the literal text ${AUCTION_PRICE}. The dollar sign and braces are escaped.
 */
private val AUCTION_PRICE = Regex("\\$\\{AUCTION_PRICE\\}")

fun String.substituteMacroses(price: Float?): String {
    // Every occurrence is replaced. A null price removes the macro, leaving empty text.
    return this.replace(AUCTION_PRICE, price?.toString() ?: "")
}
