/*
 * Builds each view's visibility flow from a channel flow that collects the view's window-attach
 * state, then applies conflateDistinctMain.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal

import android.view.View
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow

internal class ViewVisibilityTrackerImpl : ViewVisibilityTracker {

    override fun isVisibleFlow(view: View): Flow<Boolean> = channelFlow {
        collectLatestIsAttachedWindow(view)
    }.conflateDistinctMain()
}
