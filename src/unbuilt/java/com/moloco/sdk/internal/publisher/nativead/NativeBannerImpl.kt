/*
 * NativeBannerImpl is a publisher-facing native banner view that does its work through an inner
 * BannerImpl and adds it as a full-size child. The BannerImpl gets a factory that builds a
 * renderer-level native banner from each bid's markup, along with an adapter that turns its VAST
 * show listener into a native one. Loading, load state, the show listener and view visibility all
 * pass straight through to that inner banner.
 */
package com.moloco.sdk.internal.publisher.nativead

import android.app.Activity
import android.view.ViewGroup
import com.moloco.sdk.internal.publisher.BannerImpl
import com.moloco.sdk.internal.services.AnalyticsApplicationLifecycleTracker
import com.moloco.sdk.publisher.AdLoad
import com.moloco.sdk.publisher.BannerAdShowListener
import com.moloco.sdk.publisher.NativeAdOrtbRequestRequirements
import com.moloco.sdk.publisher.NativeBanner
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.NativeAdShowListener
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.NativeAdViewProvider
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ExternalLinkHandler
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.CustomUserEventBuilderService
import kotlinx.coroutines.flow.StateFlow

internal class NativeBannerImpl(
    activity: Activity,
    appLifecycleTrackerService: AnalyticsApplicationLifecycleTracker,
    customUserEventBuilderService: CustomUserEventBuilderService,
    adUnitId: String,
    verifyBannerVisible: Boolean,
    nativeParams: NativeParams
) : NativeBanner(activity) {

    /**
     * Holds the native-specific inputs that the generic BannerImpl has no parameters for.
     */
    class NativeParams(
        val nativeAdViewProvider: NativeAdViewProvider,
        val externalLinkHandler: ExternalLinkHandler,
        val nativeAdOrtbRequestRequirements: NativeAdOrtbRequestRequirements.Requirements
    )

    /**
     * The factory lambda captures bid.price so that the renderer's string transform can substitute
     * that bid's auction price into the content it processes.
     */
    private val bannerImpl: BannerImpl<NativeAdShowListener> = BannerImpl(
        activity,
        appLifecycleTrackerService,
        customUserEventBuilderService,
        adUnitId,
        verifyBannerVisible,
        { activityArg, customUsrEvtSrv, bid ->
            val price = bid.price
            // Renderer-level factory from the adrenderer package; qualified to avoid clashing with the publisher NativeBanner class.
            com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.NativeBanner(
                activityArg,
                customUsrEvtSrv,
                bid.adm,
                nativeParams.nativeAdViewProvider,
                nativeParams.externalLinkHandler
            ) { it.substituteAuctionPrice(price) }
        },
        ::createNativeBannerAdShowListener
    ).also {
        // MATCH_PARENT on both axes makes the inner banner fill this view, so the inner banner is
        // what the user sees.
        addView(it, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    /**
     * NativeBanner
     */
    override val nativeAdOrtbRequestRequirements: NativeAdOrtbRequestRequirements.Requirements =
        nativeParams.nativeAdOrtbRequestRequirements

    /**
     * Banner
     */
    override fun load(bidResponseJson: String, listener: AdLoad.Listener?) {
        bannerImpl.load(bidResponseJson, listener)
    }

    /**
     * Property delegation reads the inner banner's value on every access, so it always reflects
     * that banner's current state.
     */
    override val isLoaded: Boolean by bannerImpl::isLoaded

    /**
     * AdShow
     */
    override var adShowListener: BannerAdShowListener? by bannerImpl::adShowListener

    override fun destroy() {
        bannerImpl.destroy()
        // Detaching after destroy removes the destroyed inner banner from this view's hierarchy.
        this.removeView(bannerImpl)
    }

    override val isViewShown: StateFlow<Boolean> by bannerImpl::isViewShown
}
