/*
 * Adapts an internal fullscreen ad to the public InterstitialAd interface. Load, destroy and the
 * loaded check pass straight through. Show wraps the publisher's listener in an
 * InterstitialAdShowListenerTracker, which reads the ad's SDK events and burl data through
 * lambdas.
 */
package com.moloco.sdk.internal.publisher

import com.moloco.sdk.internal.services.AnalyticsApplicationLifecycleTracker
import com.moloco.sdk.publisher.AdLoad
import com.moloco.sdk.publisher.InterstitialAd
import com.moloco.sdk.publisher.InterstitialAdShowListener
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.CustomUserEventBuilderService

internal class InterstitialAdImpl(
    fullscreenAd: com.moloco.sdk.internal.publisher.FullscreenAd<in InterstitialAdShowListener>,
    private val appLifecycleTrackerService: AnalyticsApplicationLifecycleTracker,
    private val customUserEventBuilderService: CustomUserEventBuilderService
) : InterstitialAd,
    com.moloco.sdk.publisher.FullscreenAd<InterstitialAdShowListener> {

    /**
     * The constructor takes an in-projected type, and this cast restores the exact type argument
     * for use in this class. The cast is unchecked because generic arguments are erased at
     * runtime.
     */
    @Suppress("UNCHECKED_CAST")
    private val fullscreenAd = fullscreenAd as com.moloco.sdk.internal.publisher.FullscreenAd<InterstitialAdShowListener>

    /**
     * Each call to show builds a new tracker, and a null listener is passed on to it as is.
     */
    override fun show(listener: InterstitialAdShowListener?) {
        fullscreenAd.show(
            InterstitialAdShowListenerTracker(
                originListener = listener,
                appLifecycleTrackerService = appLifecycleTrackerService,
                customUserEventBuilderService = customUserEventBuilderService,
                provideSdkEvents = { fullscreenAd.sdkEvents },
                provideBUrlData = { fullscreenAd.bUrlData }
            )
        )
    }

    override fun destroy() = fullscreenAd.destroy()

    override fun isLoaded() = fullscreenAd.isLoaded

    override fun load(bidResponseJson: String, listener: AdLoad.Listener?) {
        fullscreenAd.load(bidResponseJson, listener)
    }
}
