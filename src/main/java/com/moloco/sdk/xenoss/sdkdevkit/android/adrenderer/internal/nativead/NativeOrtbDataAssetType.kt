/*
 * Groups the integer data asset type ids used by native ORTB responses as compile-time constants,
 * so code can match a data asset's type by name.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.nativead

/**
 * Data asset type ids used in native ORTB responses.
 */
internal object NativeOrtbDataAssetType {

    const val Sponsored: Int = 1

    const val Description: Int = 2

    const val Rating: Int = 3

    const val Likes: Int = 4

    const val Downloads: Int = 5

    const val Price: Int = 6

    const val SalePrice: Int = 7

    const val Phone: Int = 8

    const val Address: Int = 9

    const val Description2: Int = 10

    const val DisplayUrl: Int = 11

    const val CTAText: Int = 12
}
