package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.nativead

/**
 * Event tracker method type ids used in native ORTB responses.
 */
internal object NativeOrtbEventTrackerMethodType {

    /**
     * Compared with the method field of response event trackers.
     */
    const val Image: Int = 1
}
