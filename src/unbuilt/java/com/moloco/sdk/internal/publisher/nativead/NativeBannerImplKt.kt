/*
 * Provides two helpers for native banners. One adapts a VAST show listener to the native listener
 * type, and the other fills auction-price macros in a string without ever throwing.
 */
@file:JvmName("NativeBannerImplKt")

package com.moloco.sdk.internal.publisher.nativead

import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.internal.substituteMacroses
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.NativeAdShowListener
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.VastAdShowListener

internal fun createNativeBannerAdShowListener(basedOnThisVastAdShowListener: VastAdShowListener): NativeAdShowListener {
    // The native listener gains no extra behaviour, because every call is delegated to the given
    // VAST listener.
    return object : NativeAdShowListener, VastAdShowListener by basedOnThisVastAdShowListener { }
}

fun String.substituteAuctionPrice(price: Float?): String {
    return try {
        this.substituteMacroses(price)
    } catch (e: Exception) {
        MolocoLogger.error(message = "String.substituteAuctionPrice() error", throwable = e)
        // On failure the caller still gets usable, unsubstituted text.
        this // return the input string unchanged if any exception is thrown
    }
}
