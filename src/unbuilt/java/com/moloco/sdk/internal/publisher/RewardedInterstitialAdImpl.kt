/*
 * Presents a rewarded interstitial by handing most work to a generic fullscreen ad and adding its
 * own behavior only when the ad is shown. Loading, the loaded check and destruction pass straight
 * through. On each show, the publisher listener is wrapped in a tracking listener, then in a
 * rewarded listener that is told whether the creative is VAST. The fullscreen ad's VAST completion
 * hook is pointed at that listener, and only then does the show start.
 */
package com.moloco.sdk.internal.publisher

import com.moloco.sdk.internal.services.AnalyticsApplicationLifecycleTracker
import com.moloco.sdk.publisher.AdLoad
import com.moloco.sdk.publisher.RewardedInterstitialAd
import com.moloco.sdk.publisher.RewardedInterstitialAdShowListener
import com.moloco.sdk.publisher.createAdInfo
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.CreativeType
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.CustomUserEventBuilderService

internal class RewardedInterstitialAdImpl(
    fullscreenAd: FullscreenAd<in RewardedInterstitialAdShowListener>,
    private val appLifecycleTrackerService: AnalyticsApplicationLifecycleTracker,
    private val customUserEventBuilderService: CustomUserEventBuilderService,
    private val adUnitId: String
) : RewardedInterstitialAd, com.moloco.sdk.publisher.FullscreenAd<RewardedInterstitialAdShowListener> {

    private val fullscreenAd: FullscreenAd<in RewardedInterstitialAdShowListener> = fullscreenAd

    override fun show(listener: RewardedInterstitialAdShowListener?) {
        // The tracker gets lambdas rather than values, so it reads the fullscreen ad's sdkEvents
        // and bUrlData each time it needs them, not once at this point.
        val listenerTracker = RewardedInterstitialAdShowListenerTracker(listener,
            appLifecycleTrackerService,
            customUserEventBuilderService, provideSdkEvents = { fullscreenAd.sdkEvents },
            provideBUrlData = { fullscreenAd.bUrlData })
        // VAST is judged from the creative type at the moment show is called, which is the
        // creative currently held by the fullscreen ad.
        val rewardedInterstitialAdShowListener = createRewardedListenerFromInterstitialListener(listenerTracker, fullscreenAd.creativeType == CreativeType.VAST)
        // Reports the rewarded video completion once the VAST completion status arrives.
        fullscreenAd.vastCompletionStatusListener = { _ ->
            rewardedInterstitialAdShowListener.onRewardedVideoCompleted(createAdInfo(adUnitId))
        }
        // The completion hook is replaced on every call and set before showing, so the listener
        // built for this show receives the completion report.
        return fullscreenAd.show(rewardedInterstitialAdShowListener)
    }

    override fun destroy() = fullscreenAd.destroy()

    override fun isLoaded(): Boolean = fullscreenAd.isLoaded()

    override fun load(bidResponseJson: String, listener: AdLoad.Listener?) = fullscreenAd.load(bidResponseJson, listener)
}
