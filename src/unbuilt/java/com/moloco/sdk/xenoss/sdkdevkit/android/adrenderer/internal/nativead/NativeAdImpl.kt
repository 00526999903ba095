/*
 * Implements NativeAd by handing loading, load state and prepared assets to a NativeAdLoader, and
 * by routing clicks to the external link handler. The tracker is built lazily from the loaded ORTB
 * response. Until that response exists, clicks return false, the privacy button is not required
 * and impressions send nothing.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.nativead

import android.app.Activity
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.AdLoad
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.NativeAd
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ExternalLinkHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlin.time.Duration

internal class NativeAdImpl(
    activity: Activity,
    adm: String,
    scope: CoroutineScope,
    private val externalLinkHandler: ExternalLinkHandler,
    private val impressionTrackingUrlTransformer: (String) -> String,
) : NativeAd {
    private val adLoader = NativeAdLoader(activity, adm, scope)

    /**
     * Cached tracker, created on the first tracker access after the ORTB response is available.
     */
    private var _tracker: NativeAdTracker? = null
    private val tracker: NativeAdTracker?
        get() {
            if (_tracker == null) {
                // Returns null without caching while the response is missing, so a later access
                // after loading still creates the tracker.
                val ortbResponse = adLoader.nativeOrtbResponse ?: return null
                _tracker = NativeAdTracker(
                    impressionTrackingUrls = ortbResponse.impressionTrackerUrls,
                    eventTrackers = ortbResponse.eventTrackers,
                    impressionTrackingUrlTransformer = impressionTrackingUrlTransformer
                )
            }
            return _tracker
        }

    override val isLoaded: StateFlow<Boolean> by adLoader::isLoaded

    override val preparedAssets: PreparedNativeAssets?
        get() = adLoader.preparedNativeAssets

    override fun load(timeout: Duration, listener: AdLoad.Listener?) {
        adLoader.load(timeout, listener)
    }

    override fun handleAssetClick(assetId: Int?): Boolean {
        // The clicked asset's own link wins when assetId names a non-failed prepared asset that
        // has one. Otherwise the response-level link is used. For example, an id absent from the
        // prepared assets falls back to the ad link. With no response at all, there is no redirect
        // or tracking.
        val link = assetId?.let { id ->
            adLoader.preparedNativeAssets?.allNonFailedAssets?.get(id)?.originAsset?.link
        } ?: adLoader.nativeOrtbResponse?.link ?: return false

        // Redirect to native-ad target
        externalLinkHandler(link.url)

        // Track link clicks (if any).
        tracker?.trackLink(link)

        return true
    }

    override val privacyButtonRequired: Boolean
        get() {
            return adLoader.nativeOrtbResponse?.privacyUrl != null
        }

    override fun handlePrivacyClick() {
        val privacyUrl: String? = adLoader.nativeOrtbResponse?.privacyUrl
        if (privacyUrl != null) {
            // Redirect to privacyUrl
            externalLinkHandler(privacyUrl)
        }
    }

    /**
     * Has no effect before the response loads, because tracker is null then.
     */
    override fun trackImpression() {
        tracker?.trackImpressions()
    }
}
