package com.moloco.sdk.internal

import android.app.Activity
import com.moloco.sdk.Init
import com.moloco.sdk.internal.publisher.Banner
import com.moloco.sdk.internal.publisher.InterstitialAd
import com.moloco.sdk.internal.publisher.RewardedInterstitialAd
import com.moloco.sdk.internal.publisher.nativead.NativeAdForMediationMediumImage
import com.moloco.sdk.internal.publisher.nativead.NativeAdForMediationMediumVideo
import com.moloco.sdk.internal.publisher.nativead.NativeAdForMediationSmall
import com.moloco.sdk.internal.publisher.nativead.NativeBannerMediumImage
import com.moloco.sdk.internal.publisher.nativead.NativeBannerMediumVideo
import com.moloco.sdk.internal.publisher.nativead.NativeBannerSmall
import com.moloco.sdk.internal.services.AnalyticsApplicationLifecycleTracker
import com.moloco.sdk.internal.services.AudioService
import com.moloco.sdk.publisher.Banner
import com.moloco.sdk.publisher.InterstitialAd
import com.moloco.sdk.publisher.NativeAdForMediation
import com.moloco.sdk.publisher.NativeBanner
import com.moloco.sdk.publisher.RewardedInterstitialAd
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.CustomUserEventBuilderService

/**
 * Factory class used to create ad instances.
 */
internal class AdFactoryImpl(
    private val initResponse: Init.SDKInitResponse,
    private val customUserEventBuilderService: CustomUserEventBuilderService
) : AdFactory {

    /**
     * Read once on first use; every banner and native banner created by this factory gets the same
     * value.
     */
    private val verifyBannerVisible: Boolean by lazy { initResponse.verifyBannerVisible }

    /**
     * Maps each inventory type to the ad unit ids allowed for it. The test placement id is always
     * present for all four types, so it works even when the init response lists no ad units.
     */
    private val adUnits by lazy {
        val result = mutableMapOf(
            Init.SDKInitResponse.AdUnit.InventoryType.BANNER to mutableSetOf("moloco_test_placement"),
            Init.SDKInitResponse.AdUnit.InventoryType.INTERSTITIAL to mutableSetOf("moloco_test_placement"),
            Init.SDKInitResponse.AdUnit.InventoryType.REWARD_VIDEO to mutableSetOf("moloco_test_placement"),
            Init.SDKInitResponse.AdUnit.InventoryType.NATIVE to mutableSetOf("moloco_test_placement")
        )
        // Ad units whose type is not one of the four seeded keys are dropped, because the safe
        // call finds no set to add to. A duplicate id collapses into the set.
        initResponse.adUnitsList.forEach { adUnit ->
            result[adUnit.type]?.add(adUnit.id)
        }
        result
    }

    /**
     * Built eagerly at construction, unlike adUnits. The test placement always resolves to VIDEO.
     */
    private val adUnitNativeTypeMap = mutableMapOf<String, Init.SDKInitResponse.AdUnit.Native.Type>(
        "moloco_test_placement" to Init.SDKInitResponse.AdUnit.Native.Type.VIDEO
    ).apply {
        initResponse.adUnitsList.forEach { adUnit ->
            if (adUnit.type == Init.SDKInitResponse.AdUnit.InventoryType.NATIVE) {
                // A native ad unit without a native block is stored as UNKNOWN_TYPE, so the native
                // factory methods return null for it instead of guessing a layout.
                val nativeType = if (adUnit.hasNative()) {
                    adUnit.native.type
                } else {
                    Init.SDKInitResponse.AdUnit.Native.Type.UNKNOWN_TYPE
                }
                // If the same id appears twice, the later entry's type wins.
                this[adUnit.id] = nativeType
            }
        }
    }

    /**
     * True only if the id was registered under exactly this inventory type. An id listed as
     * INTERSTITIAL cannot create a banner.
     */
    private fun canCreateAd(type: Init.SDKInitResponse.AdUnit.InventoryType, adUnitId: String): Boolean {
        return adUnits[type]?.contains(adUnitId) == true
    }

    /**
     * Creates a banner instance for a given activity, lifecycle service and adUnitId.
     *
     * In case customer provided adUnit doesn't have banner inventory type,
     * `null` will be returned.
     *
     * @param activity activity used to create the banner instance.
     * @param appLifecycleTrackerService service used to track the app lifecycle.
     * @param adUnitId the adUnit identifier used to create the banner.
     *
     * @return a banner instance or null.
     */
    override fun createBanner(
        activity: Activity,
        appLifecycleTrackerService: AnalyticsApplicationLifecycleTracker,
        adUnitId: String
    ): Banner? {
        if (!canCreateAd(
                Init.SDKInitResponse.AdUnit.InventoryType.BANNER,
                adUnitId
            )
        ) return null
        return Banner(
            activity,
            appLifecycleTrackerService,
            customUserEventBuilderService,
            adUnitId,
            verifyBannerVisible
        )
    }

    /**
     * Creates a banner instance for a given activity, lifecycle service and adUnitId.
     *
     * In case customer provided adUnit doesn't have banner inventory type,
     * `null` will be returned.
     *
     * @param activity activity used to create the banner instance.
     * @param appLifecycleTrackerService service used to track the app lifecycle.
     * @param adUnitId the adUnit identifier used to create the banner.
     *
     * @return a banner instance or null.
     */
    override fun createBannerTablet(
        activity: Activity,
        appLifecycleTrackerService: AnalyticsApplicationLifecycleTracker,
        adUnitId: String
    ): Banner? {
        // Tablet banners pass the same BANNER inventory check and build the same Banner as
        // createBanner.
        if (!canCreateAd(
                Init.SDKInitResponse.AdUnit.InventoryType.BANNER,
                adUnitId
            )
        ) return null
        return Banner(
            activity,
            appLifecycleTrackerService,
            customUserEventBuilderService,
            adUnitId,
            verifyBannerVisible
        )
    }

    /**
     * Creates an interstitial ad instance for a given activity, lifecycle service and adUnitId.
     *
     * In case customer provided adUnit doesn't have interstitial inventory type,
     * `null` will be returned.
     *
     * @param activity activity used to create the ad instance.
     * @param appLifecycleTrackerService service used to track the app lifecycle.
     * @param adUnitId the adUnit identifier used to create the ad.
     *
     * @return an interstitial ad instance or null.
     */
    override fun createInterstitial(
        activity: Activity,
        appLifecycleTrackerService: AnalyticsApplicationLifecycleTracker,
        adUnitId: String
    ): InterstitialAd? {
        if (!canCreateAd(
                Init.SDKInitResponse.AdUnit.InventoryType.INTERSTITIAL,
                adUnitId
            )
        ) return null
        return InterstitialAd(
            activity,
            appLifecycleTrackerService,
            customUserEventBuilderService,
            adUnitId
        )
    }

    /**
     * Creates an MREC ad instance for a given activity, lifecycle service and adUnitId.
     *
     * In case customer provided adUnit doesn't have banner inventory type,
     * `null` will be returned.
     *
     * @param activity activity used to create the ad instance.
     * @param appLifecycleTrackerService service used to track the app lifecycle.
     * @param adUnitId the adUnit identifier used to create the ad.
     *
     * @return an MREC ad instance or null.
     */
    override fun createMREC(
        activity: Activity,
        appLifecycleTrackerService: AnalyticsApplicationLifecycleTracker,
        adUnitId: String
    ): Banner? {
        // MREC has no inventory type of its own and is accepted for any BANNER ad unit.
        if (!canCreateAd(
                Init.SDKInitResponse.AdUnit.InventoryType.BANNER,
                adUnitId
            )
        ) return null
        return Banner(
            activity,
            appLifecycleTrackerService,
            customUserEventBuilderService,
            adUnitId,
            verifyBannerVisible
        )
    }

    /**
     * Creates a native ad for mediation instance for a given activity, lifecycle service and adUnitId.
     *
     * In case customer provided adUnit doesn't have native inventory type,
     * or its native type isn't supported, `null` will be returned.
     *
     * @param activity activity used to create the ad instance.
     * @param appLifecycleTrackerService service used to track the app lifecycle.
     * @param audioService service used for the ad's audio.
     * @param adUnitId the adUnit identifier used to create the ad.
     *
     * @return a native ad for mediation instance or null.
     */
    override fun createNativeAdForMediation(
        activity: Activity,
        appLifecycleTrackerService: AnalyticsApplicationLifecycleTracker,
        audioService: AudioService,
        adUnitId: String
    ): NativeAdForMediation? {
        // The NATIVE check runs before the type lookup, so a non-native id never reaches the when
        // below.
        if (!canCreateAd(Init.SDKInitResponse.AdUnit.InventoryType.NATIVE, adUnitId)) return null

        // A null lookup result falls into the else branch, as does UNKNOWN_TYPE.
        when (adUnitNativeTypeMap.get(adUnitId)) {
            Init.SDKInitResponse.AdUnit.Native.Type.VIDEO -> {
                // Mediation native ads take the audio service but not verifyBannerVisible, unlike
                // the NativeBanner variants.
                return NativeAdForMediationMediumVideo(
                    activity,
                    appLifecycleTrackerService,
                    customUserEventBuilderService,
                    audioService,
                    adUnitId
                )
            }

            Init.SDKInitResponse.AdUnit.Native.Type.IMAGE -> {
                return NativeAdForMediationMediumImage(
                    activity,
                    appLifecycleTrackerService,
                    customUserEventBuilderService,
                    audioService,
                    adUnitId
                )
            }

            // LOGO maps to the small layout. VIDEO and IMAGE map to the medium ones.
            Init.SDKInitResponse.AdUnit.Native.Type.LOGO -> {
                return NativeAdForMediationSmall(
                    activity,
                    appLifecycleTrackerService,
                    customUserEventBuilderService,
                    audioService,
                    adUnitId
                )
            }

            else -> {
                return null
            }
        }

    }

    /**
     * Creates a native banner instance for a given activity, lifecycle service and adUnitId.
     *
     * In case customer provided adUnit doesn't have native inventory type,
     * or its native type isn't supported, `null` will be returned.
     *
     * @param activity activity used to create the ad instance.
     * @param appLifecycleTrackerService service used to track the app lifecycle.
     * @param adUnitId the adUnit identifier used to create the ad.
     *
     * @return a native banner instance or null.
     */
    override fun createNativeBanner(
        activity: Activity,
        appLifecycleTrackerService: AnalyticsApplicationLifecycleTracker,
        adUnitId: String
    ): NativeBanner? {
        // Same gating and type mapping as createNativeAdForMediation, so an id that yields one
        // kind yields the other.
        if (!canCreateAd(Init.SDKInitResponse.AdUnit.InventoryType.NATIVE, adUnitId)) return null

        when (adUnitNativeTypeMap.get(adUnitId)) {
            Init.SDKInitResponse.AdUnit.Native.Type.VIDEO -> {
                // Native banners receive verifyBannerVisible, like regular banners.
                return NativeBannerMediumVideo(
                    activity,
                    appLifecycleTrackerService,
                    customUserEventBuilderService,
                    adUnitId,
                    verifyBannerVisible
                )
            }

            Init.SDKInitResponse.AdUnit.Native.Type.IMAGE -> {
                return NativeBannerMediumImage(
                    activity,
                    appLifecycleTrackerService,
                    customUserEventBuilderService,
                    adUnitId,
                    verifyBannerVisible
                )
            }

            Init.SDKInitResponse.AdUnit.Native.Type.LOGO -> {
                return NativeBannerSmall(
                    activity,
                    appLifecycleTrackerService,
                    customUserEventBuilderService,
                    adUnitId,
                    verifyBannerVisible
                )
            }

            else -> return null
        }
    }

    /**
     * Creates a rewarded interstitial instance for a given activity, lifecycle service and adUnitId.
     *
     * In case customer provided adUnit doesn't have reward video inventory type,
     * `null` will be returned.
     *
     * @param activity activity used to create the ad instance.
     * @param appLifecycleTrackerService service used to track the app lifecycle.
     * @param adUnitId the adUnit identifier used to create the ad.
     *
     * @return a rewarded interstitial instance or null.
     */
    override fun createRewardedInterstitial(
        activity: Activity,
        appLifecycleTrackerService: AnalyticsApplicationLifecycleTracker,
        adUnitId: String
    ): RewardedInterstitialAd? {
        // Rewarded ads are gated by the REWARD_VIDEO inventory type.
        if (!canCreateAd(
                Init.SDKInitResponse.AdUnit.InventoryType.REWARD_VIDEO,
                adUnitId
            )
        ) return null
        return RewardedInterstitialAd(
            activity,
            appLifecycleTrackerService,
            customUserEventBuilderService,
            adUnitId
        )
    }
}
