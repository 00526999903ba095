package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal

import android.view.View
import kotlinx.coroutines.flow.Flow

/**
 * Provides a flow telling whether the given view is visible.
 */
internal fun interface ViewVisibilityTracker {
    /**
     * Each call gives its own flow for the given view.
     */
    fun isVisibleFlow(view: View): Flow<Boolean>
}
