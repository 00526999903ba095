package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.nativead

/**
 * Event tracker event type ids used in native ORTB responses.
 */
internal object NativeOrtbEventTrackerEventType {

    /**
     * Compared with the event field of response event trackers.
     */
    const val Impression: Int = 1
}
