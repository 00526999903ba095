package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer

import kotlinx.coroutines.flow.StateFlow

/**
 * Lets the publisher check whether the ad has been closed.
 */
public interface FullscreenAdCloseState {
    /**
     * `isAdForciblyClosed` StateFlow indicates when the ad has been forcibly closed.
     */
    public val isAdForciblyClosed: StateFlow<Boolean>
}
