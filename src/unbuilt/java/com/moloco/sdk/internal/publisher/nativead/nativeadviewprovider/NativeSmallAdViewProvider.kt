/*
 * Builds a native ad view with no video from the prepared title, icon and call-to-action, and
 * returns null if any of these is missing. Sponsored, rating, the privacy click and the container
 * click are resolved once. They are then placed in a NativeTemplateBaseData that the NativeSmall
 * template shows inside NativeAdComposeViewWrapper.
 */
package com.moloco.sdk.internal.publisher.nativead.nativeadviewprovider

import android.app.Activity
import android.view.View
import com.moloco.sdk.internal.publisher.nativead.ui.templates.NativeSmall
import com.moloco.sdk.internal.publisher.nativead.ui.templates.NativeTemplateBaseData
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.NativeAdViewProvider
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.nativead.PreparedNativeAssets
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.CustomUserEventBuilderService

class NativeSmallAdViewProvider : NativeAdViewProvider {

    /**
     * There is no controller or scope to release, because this provider stores nothing between
     * calls.
     */
    override fun destroy() {
        // Don't need implementation.
    }

    @Suppress("LongParameterList")
    override fun createNativeAdView(
        activity: Activity,
        customUserEventBuilderService: CustomUserEventBuilderService,
        assets: PreparedNativeAssets,
        onAssetClick: (Int) -> Unit,
        onVastCompletionStatus: (Boolean) -> Unit,
        privacyButtonRequired: Boolean,
        onPrivacyClick: () -> Unit,
        onError: (Int) -> Unit
    ): View? {
        // Only these three assets are required. A missing one ends the build with null.
        val title = assets.provideTitle(onAssetClick) ?: return null
        val icon = assets.provideIcon(onAssetClick) ?: return null
        val cta = assets.provideCTAText(onAssetClick) ?: return null
        // Sponsored and rating are optional and are passed to the template as they are.
        val sponsored = assets.provideSponsored(onAssetClick)
        val rating = assets.provideRating(onAssetClick)
        // Both handlers are built here, so the content lambda captures fixed values instead of
        // recreating them each time it runs.
        val privacyOnClick = createPrivacyOnClick(privacyButtonRequired, onPrivacyClick)
        val mainLinkOnClick = createContainerOnClick(onAssetClick)
        return NativeAdComposeViewWrapper(activity) {
            NativeSmall(
                modifier = it,
                data = NativeTemplateBaseData(
                    title = title,
                    sponsored = sponsored,
                    icon = icon,
                    rating = rating,
                    cta = cta,
                    privacyButtonOnClick = privacyOnClick,
                    mainLinkOnClick = mainLinkOnClick
                )
            )
        }
    }
}
