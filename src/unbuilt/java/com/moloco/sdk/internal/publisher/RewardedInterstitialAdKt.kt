/*
 * Factory functions that assemble the rewarded interstitial and its listener chain; the JvmName
 * fixes the facade class name that Java callers see. RewardedInterstitialAd builds a
 * REWARDED-format FullscreenAd with a new PersistentHttpRequest and wraps it in
 * RewardedInterstitialAdImpl. The other two functions are called by that class's show method: one
 * wraps the publisher listener in a tracker, the other wraps the tracker as a RewardedListener.
 */
@file:JvmName("RewardedInterstitialAdKt")

package com.moloco.sdk.internal.publisher

import android.app.Activity
import com.moloco.sdk.internal.BUrlTracker
import com.moloco.sdk.internal.DefaultMolocoFullscreenAdAggregatedOptions
import com.moloco.sdk.internal.SdkEventUrlTracker
import com.moloco.sdk.internal.ortb.model.SdkEvents
import com.moloco.sdk.internal.services.AnalyticsApplicationLifecycleTracker
import com.moloco.sdk.internal.toFullscreenAggregatedOptions
import com.moloco.sdk.publisher.AdFormatType
import com.moloco.sdk.publisher.RewardedInterstitialAd
import com.moloco.sdk.publisher.RewardedInterstitialAdShowListener
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.CustomUserEventBuilderService
import com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport.PersistentHttpRequest

/**
 * Each call creates a new empty data holder unless the caller passes one in, so ads do not share
 * state by default.
 */
fun RewardedInterstitialAd(
    activity: Activity,
    appLifecycleTrackerService: AnalyticsApplicationLifecycleTracker,
    customUserEventBuilderService: CustomUserEventBuilderService,
    adUnitId: String,
    adDataHolder: FullscreenAdDataHolder<RewardedInterstitialAdShowListener> = FullscreenAdDataHolder()
): RewardedInterstitialAd {
    // The options builder never returns null: present options are converted with
    // toFullscreenAggregatedOptions(true), and a null input falls back to
    // DefaultMolocoFullscreenAdAggregatedOptions(true). The same adUnitId and event builder go to
    // both the fullscreen ad and the wrapper.
    return RewardedInterstitialAdImpl(
        fullscreenAd = FullscreenAd(
            activity = activity,
            adFormatType = AdFormatType.REWARDED,
            customUserEventBuilderService = customUserEventBuilderService,
            adUnitId = adUnitId,
            persistentHttpRequest = PersistentHttpRequest(),
            buildMolocoAdAggregatedOptions = { it?.toFullscreenAggregatedOptions(true) ?: DefaultMolocoFullscreenAdAggregatedOptions(true) },
            adDataHolder = adDataHolder
        ),
        appLifecycleTrackerService = appLifecycleTrackerService,
        customUserEventBuilderService = customUserEventBuilderService,
        adUnitId = adUnitId
    )
}

/** Wraps the listener so that show events are tracked before reaching it. */
fun RewardedInterstitialAdShowListenerTracker(
    originListener: RewardedInterstitialAdShowListener?,
    appLifecycleTrackerService: AnalyticsApplicationLifecycleTracker,
    customUserEventBuilderService: CustomUserEventBuilderService,
    provideSdkEvents: () -> SdkEvents?,
    provideBUrlData: () -> BUrlData?
): RewardedInterstitialAdShowListener {
    // Every tracker gets its own new SdkEventUrlTracker and BUrlTracker, and the publisher
    // listener may be null.
    return RewardedInterstitialAdShowListenerTrackerImpl(
        originListener = originListener,
        appLifecycleTrackerService = appLifecycleTrackerService,
        customUserEventBuilderService = customUserEventBuilderService,
        provideSdkEvents = provideSdkEvents,
        provideBUrlData = provideBUrlData,
        sdkEventUrlTracker = SdkEventUrlTracker(),
        bUrlTracker = BUrlTracker()
    )
}

internal fun createRewardedListenerFromInterstitialListener(
    listenerTracker: RewardedInterstitialAdShowListener,
    isVast: Boolean,
): RewardedInterstitialAdShowListener {
    // isVast is passed through unchanged.
    return RewardedListener(listenerTracker, isVast = isVast)
}
