/*
 * Wraps one bid-based native ad for a mediation layer. load() hands the bid response JSON to an ad
 * loader on a main-thread scope, and that loader calls back with a parsed Bid. The callback builds
 * a renderer NativeAd and a show-listener tracker, replacing any previous ad. Asset getters read
 * text, image URIs and rating from the ad's prepared assets, while the video getter builds a
 * controller and container once and caches them. Click and impression handlers go through the
 * native ad first, then notify the interaction listener and the tracker; destroy() cancels loading
 * and clears all per-ad state.
 */
package com.moloco.sdk.internal.publisher.nativead

import android.app.Activity
import android.view.View

import com.moloco.sdk.internal.ortb.model.Bid
import com.moloco.sdk.internal.ortb.model.SdkEvents
import com.moloco.sdk.internal.publisher.AdLoad as createAdLoad
import com.moloco.sdk.internal.publisher.BUrlData
import com.moloco.sdk.internal.publisher.BannerAdShowListenerTracker
import com.moloco.sdk.internal.publisher.nativead.nativeadviewprovider.provideMainImage
import com.moloco.sdk.internal.publisher.nativead.nativeadviewprovider.provideCTAText
import com.moloco.sdk.internal.publisher.nativead.nativeadviewprovider.provideDescription
import com.moloco.sdk.internal.publisher.nativead.nativeadviewprovider.provideIcon
import com.moloco.sdk.internal.publisher.nativead.nativeadviewprovider.provideRating
import com.moloco.sdk.internal.publisher.nativead.nativeadviewprovider.provideSponsored
import com.moloco.sdk.internal.publisher.nativead.nativeadviewprovider.provideTitle
import com.moloco.sdk.internal.services.AnalyticsApplicationLifecycleTracker
import com.moloco.sdk.internal.services.AudioService
import com.moloco.sdk.publisher.AdLoad
import com.moloco.sdk.publisher.BannerAdShowListener
import com.moloco.sdk.publisher.createAdInfo
import com.moloco.sdk.publisher.NativeAdForMediation
import com.moloco.sdk.publisher.NativeAdOrtbRequestRequirements
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.NativeAd
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ExternalLinkHandler
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.AdController
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.CustomUserEventBuilderService

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

internal class NativeAdForMediationImpl(
    private val activity: Activity,
    private val appLifecycleTrackerService: AnalyticsApplicationLifecycleTracker,
    private val customUserEventBuilderService: CustomUserEventBuilderService,
    private val audioService: AudioService,
    private val adUnitId: String,
    private val externalLinkHandler: ExternalLinkHandler,
    override val nativeAdOrtbRequestRequirements: NativeAdOrtbRequestRequirements.Requirements,
) : NativeAdForMediation {

    override var interactionListener: NativeAdForMediation.InteractionListener? = null

    private val adLoadScope = MainScope()
    /**
     * Each bid the loader produces goes through recreateXenossNativeAd, so a second load replaces
     * the first ad rather than adding to it.
     */
    private val adLoader = createAdLoad(adLoadScope, adUnitId) { recreateXenossNativeAd(it) }

    private var vastAdController: AdController? = null
    private var _video: VideoContainer? = null
    private var nativeAd: NativeAd? = null
    /**
     * Kept apart from adLoadScope so a new bid can cancel the previous ad's work without stopping
     * the loader.
     */
    private var nativeAdScope: CoroutineScope? = null

    companion object {
        // Native asset ids passed to the ad's click handling
        private const val ICON: Int = 0
        private const val MAIN_IMAGE: Int = 1
        /**
         * The same MEDIA id picks the video in the prepared assets and tags clicks on the video
         * view.
         */
        private const val MEDIA: Int = 3
    }

    /**
     * Nulling both fields lets the video getter build a fresh controller and container for the
     * next ad.
     */
    private fun destroyVideo() {
        _video?.destroyUnderlyingVideoComposeView()
        _video = null
        vastAdController?.destroy()
        vastAdController = null
    }

    /**
     * A null assetId stands for a general ad click. With no current ad the comparison is false, so
     * no callback fires.
     */
    private fun handleAssetClick(assetId: Int?) {
        // Callbacks fire only when the ad handled the click
        if (nativeAd?.handleAssetClick(assetId) == true) {
            interactionListener?.onGeneralClickHandled()
            adShowListenerTracker?.onAdClicked(createAdInfo(adUnitId))
        }
    }

    override fun destroy() {
        // The loader scope is cancelled first, so no further load work runs in it while per-ad
        // state is cleared.
        adLoadScope.cancel()
        destroyAd()
        interactionListener = null
    }

    private fun destroyAd() {
        destroyVideo()

        // Cancels the scope the current NativeAd was built with.
        nativeAdScope?.cancel()

        nativeAdScope = null
        nativeAd = null

        // With the tracker gone, clicks and impressions after teardown are no longer reported to
        // it.
        adShowListenerTracker = null
        sdkEvents = null
        bUrlData = null
    }

    /**
     * The tracker reads sdkEvents and bUrlData through lambdas, so it always sees the current
     * values, and null after destroyAd.
     */
    private var adShowListenerTracker: BannerAdShowListener? = null
    private var sdkEvents: SdkEvents? = null
    private var bUrlData: BUrlData? = null

    private fun recreateXenossNativeAd(bid: Bid): com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.AdLoad {
        // Tears down the previous ad, its video and its tracker before any new state is stored.
        destroyAd()

        val nativeAdScope = MainScope()
        this.nativeAdScope = nativeAdScope

        // Captured once so the substitution lambda keeps this bid's price.
        val price = bid.price

        val nativeAd = NativeAd(
            activity,
            markupJson = bid.adm,
            nativeAdScope,
            externalLinkHandler,
        ) {
            // Every string the ad hands to this lambda gets this bid's price substituted in.
            substituteAuctionPrice(it, price)
        }

        this.nativeAd = nativeAd

        sdkEvents = bid.ext?.sdkEvents

        // Left null when the bid carries no burl.
        bUrlData = bid.burl?.let { burl ->
            BUrlData(
                burl = burl,
                priceInUsd = bid.price,
            )
        }

        adShowListenerTracker = BannerAdShowListenerTracker(
            null,
            appLifecycleTrackerService,
            customUserEventBuilderService,
            { sdkEvents },
            { bUrlData },
        )

        return nativeAd
    }

    /**
     * Each asset getter returns null until an ad exists and its assets are prepared. Errors from
     * the provider are ignored, so a missing asset also gives null.
     */
    override val callToActionText: String?
        get() {
            val nativeAd = nativeAd ?: return null
            val assets = nativeAd.preparedAssets ?: return null

            return provideCTAText(assets, onError = { })?.text
        }

    override val description: String?
        get() {
            val nativeAd = nativeAd ?: return null
            val assets = nativeAd.preparedAssets ?: return null

            return provideDescription(assets, onError = { })?.text
        }

    override val iconUri: String?
        get() {
            val nativeAd = nativeAd ?: return null
            val assets = nativeAd.preparedAssets ?: return null

            return provideIcon(assets, onError = { })?.uri
        }

    override val mainImageUri: String?
        get() {
            val nativeAd = nativeAd ?: return null
            val assets = nativeAd.preparedAssets ?: return null

            return provideMainImage(assets, onError = { })?.uri
        }

    override val rating: Float?
        get() {
            val nativeAd = nativeAd ?: return null
            val assets = nativeAd.preparedAssets ?: return null

            return provideRating(assets, onError = { })?.stars
        }

    override val sponsorText: String?
        get() {
            val nativeAd = nativeAd ?: return null
            val assets = nativeAd.preparedAssets ?: return null

            return provideSponsored(assets, onError = { })?.text
        }

    override val title: String?
        get() {
            val nativeAd = nativeAd ?: return null
            val assets = nativeAd.preparedAssets ?: return null

            return provideTitle(assets, onError = { })?.text
        }

    override val video: View?
        get() {
            // If current video was pre-created - return it
            if (_video != null) return _video

            val nativeAd = nativeAd ?: return null
            val assets = nativeAd.preparedAssets ?: return null

            // Only the video stored under the MEDIA key is used; without one there is no video
            // view.
            val vastAd = assets.videos?.get(MEDIA)?.vastAd ?: return null

            // The controller starts muted when the device media volume is muted at the time of
            // this read.
            vastAdController = AdController(
                vastAd = vastAd,
                externalLinkHandler = externalLinkHandler,
                activity = activity,
                customUserEventBuilderService = customUserEventBuilderService,
                isInitiallyMuted = audioService.isMediaVolumeOnMute,
                false,
                0,
                0,
                0,
                false,
                false,
            ).also {
                // Playback is started before the view is wrapped and handed out.
                it.show()
            }

            return VideoContainer(
                activity,
                vastAdController!!,
                onClicked = this::handleVideoViewClick,
            ).also {
                _video = it
            }
        }

    /**
     * Passed to VideoContainer as its click callback, so video taps count as MEDIA asset clicks.
     */
    internal fun handleVideoViewClick() {
        handleAssetClick(MEDIA)
    }

    override fun handleGeneralAdClick() {
        handleAssetClick(null)
    }

    override fun handleIconClick() {
        handleAssetClick(ICON)
    }

    /**
     * Unlike clicks, the listener and tracker are notified here even when no ad is present.
     */
    override fun handleImpression() {
        nativeAd?.trackImpression()

        interactionListener?.onImpressionHandled()
        adShowListenerTracker?.onAdShowSuccess(createAdInfo(adUnitId))
    }

    override fun handleMainImageClick() {
        handleAssetClick(MAIN_IMAGE)
    }

    /**
     * Delegates to the loader's own flag.
     */
    override val isLoaded: Boolean by adLoader::isLoaded

    /**
     * The parsed result arrives through the loader's callback in recreateXenossNativeAd.
     */
    override fun load(bidResponseJson: String, listener: AdLoad.Listener?) {
        adLoader.load(bidResponseJson, listener)
    }
}
