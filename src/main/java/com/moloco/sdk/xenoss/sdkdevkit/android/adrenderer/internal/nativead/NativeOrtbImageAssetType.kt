package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.nativead

/**
 * Image asset type ids used in native ORTB responses.
 */
internal object NativeOrtbImageAssetType {

    const val Icon: Int = 1

    /**
     * Ids follow the ORTB native image type table, so 2 is absent here.
     */
    const val Main: Int = 3
}
