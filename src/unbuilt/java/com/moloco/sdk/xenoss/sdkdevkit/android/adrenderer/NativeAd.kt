package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer

import android.app.Activity
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ExternalLinkHandler
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.nativead.NativeAdImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

/**
 * Create an object to manage a native ad with specified [scope].
 *
 * @param [activity] The [Activity] to be used for native ad.
 * @param [adm] The json string for bid response (adm).
 * @param [scope] The [CoroutineScope] to be used for native ad.
 * @param [externalLinkHandler] Handler to handle external links that will be used for the ad.
 * @param [impressionTrackingUrlTransformer] Transformer for impression tracking URL.
 */
public fun NativeAd(
    activity: Activity,
    adm: String,
    scope: CoroutineScope = MainScope(),
    externalLinkHandler: ExternalLinkHandler = ExternalLinkHandler(activity),
    impressionTrackingUrlTransformer: (String) -> String = doNotTransformUrl,
): NativeAd {
    // Returns the internal implementation; the default MainScope is created per call and is not
    // cancelled here, so a caller that passes nothing owns no handle to stop it.
    return NativeAdImpl(
        activity,
        adm,
        scope,
        externalLinkHandler,
        impressionTrackingUrlTransformer,
    )
}
