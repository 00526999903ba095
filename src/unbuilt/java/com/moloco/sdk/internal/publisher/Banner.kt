/*
 * Builds a publisher banner by handing BannerImpl two factory functions: one turns a winning bid
 * into a rendered banner, the other wraps a VAST show listener. Both are passed as uncalled
 * function references, so BannerImpl decides when they run. Building a banner reads the bid's
 * markup and its optional player extension. Default options are used when that extension is
 * absent. BannerAdShowListenerTracker wraps a publisher listener so its show callbacks go through
 * AdShowListenerTracker, which fetches SDK events and burl data through providers.
 */
package com.moloco.sdk.internal.publisher

import android.app.Activity
import com.moloco.sdk.internal.DefaultMolocoBannerAggregatedOptions
import com.moloco.sdk.internal.ortb.model.Bid
import com.moloco.sdk.internal.ortb.model.Player
import com.moloco.sdk.internal.ortb.model.SdkEvents
import com.moloco.sdk.internal.services.AnalyticsApplicationLifecycleTracker
import com.moloco.sdk.internal.toBannerAggregatedOptions
import com.moloco.sdk.internal.toXenossDEC
import com.moloco.sdk.publisher.AdShowListener
import com.moloco.sdk.publisher.Banner
import com.moloco.sdk.publisher.BannerAdShowListener
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.AggregatedAdShowListener
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.AggregatedBanner
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.AggregatedOptions
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.VastAdShowListener
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.CustomUserEventBuilderService

internal fun Banner(
    activity: Activity,
    appLifecycleTrackerService: AnalyticsApplicationLifecycleTracker,
    customUserEventBuilderService: CustomUserEventBuilderService,
    adUnitId: String,
    verifyBannerVisible: Boolean,
): Banner {
    // The public flag verifyBannerVisible is passed on here as shouldMeasureVisibility.
    return BannerImpl(
        activity = activity,
        appLifecycleTrackerService = appLifecycleTrackerService,
        customUserEventBuilderService = customUserEventBuilderService,
        adUnitId = adUnitId,
        shouldMeasureVisibility = verifyBannerVisible,
        createFun = ::createAggregatedBanner,
        createAdShowListener = ::createAggregatedAdShowListener,
    )
}

/**
 * The object body is empty, so every VastAdShowListener call is delegated to the given listener;
 * the object only adds the AggregatedAdShowListener type.
 */
private fun createAggregatedAdShowListener(
    basedOnThisVastAdShowListener: VastAdShowListener,
) = object : AggregatedAdShowListener, VastAdShowListener by basedOnThisVastAdShowListener {}

/**
 * A missing ext, player or dec anywhere in the chain yields a null dec, and bid.adm goes in as the
 * response HTML unchanged.
 */
internal fun createAggregatedBanner(
    activity: Activity,
    customUserEventBuilderService: CustomUserEventBuilderService,
    bid: Bid,
): AggregatedBanner = AggregatedBanner(
    activity = activity,
    customUserEventBuilderService = customUserEventBuilderService,
    responseHtml = bid.adm,
    dec = bid.ext?.player?.dec?.toXenossDEC(),
    aggregatedOptions = generateAggregatedOptions(bid.ext?.player),
)

private fun generateAggregatedOptions(playerExt: Player?): AggregatedOptions {
    // A null player extension falls back to DefaultMolocoBannerAggregatedOptions, so the result is
    // never null.
    return playerExt?.toBannerAggregatedOptions() ?: DefaultMolocoBannerAggregatedOptions()
}

internal fun BannerAdShowListenerTracker(
    originListener: BannerAdShowListener?,
    appLifecycleTrackerService: AnalyticsApplicationLifecycleTracker,
    customUserEventBuilderService: CustomUserEventBuilderService,
    provideSdkEvents: () -> SdkEvents?,
    provideBUrlData: () -> BUrlData?,
): BannerAdShowListener {

    // The providers are lambdas, so the tracker reads SDK events and burl data when it calls them,
    // not when the listener is built.
    return object : BannerAdShowListener,
        AdShowListener by AdShowListenerTracker(
            originListener = originListener,
            appLifecycleTrackerService = appLifecycleTrackerService,
            customUserEventBuilderService = customUserEventBuilderService,
            provideSdkEvents = provideSdkEvents,
            provideBUrlData = provideBUrlData
        ) {}
}
