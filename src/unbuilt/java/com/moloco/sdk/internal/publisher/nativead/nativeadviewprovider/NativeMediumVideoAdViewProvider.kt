/*
 * Builds a native ad view from the prepared title, icon, call-to-action and video assets, or
 * returns null if any of them is missing. A successful build first releases the previous build's
 * AdController and coroutine scope, then creates new ones and keeps them in the two fields so
 * destroy() can release them later. The controller's event flow is collected in the new scope and
 * converted into the completion and error callbacks. The controller is shown, then handed to the
 * video template inside NativeAdComposeViewWrapper.
 */
package com.moloco.sdk.internal.publisher.nativead.nativeadviewprovider

import android.app.Activity
import android.view.View
import com.moloco.sdk.internal.publisher.nativead.ui.templates.NativeMediumVideo
import com.moloco.sdk.internal.publisher.nativead.ui.templates.NativeMediumVideoData
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.NativeAdViewProvider
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ExternalLinkHandler
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.nativead.PreparedNativeAssets
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.AdController
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.AdControllerEvent
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.CustomUserEventBuilderService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

// Key of the video asset in the prepared assets; also reported on VAST errors.
private const val VIDEO_MEDIUM_ASSET_ID = 3

class NativeMediumVideoAdViewProvider(
    private val externalLinkHandler: ExternalLinkHandler
) : NativeAdViewProvider {

    /**
     * Holds the scope that collects the current controller's events. It is null before the first
     * successful build and after destroy().
     */
    private var scope: CoroutineScope? = null
    /**
     * Holds the controller for the video in the most recently built view. This provider creates it
     * and releases it in destroy().
     */
    private var vastAdController: AdController? = null

    /**
     * Releases the controller first and then cancels the event collector. A second call does
     * nothing, because both fields are reset to null.
     */
    override fun destroy() {
        vastAdController?.destroy()
        vastAdController = null

        scope?.cancel()
        scope = null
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
        // These early returns happen before destroy() is called, so a failed build leaves the
        // previous view's controller and scope running.
        val title = assets.provideTitle(onAssetClick) ?: return null
        val icon = assets.provideIcon(onAssetClick) ?: return null
        val cta = assets.provideCTAText(onAssetClick) ?: return null
        val video = assets.videos[VIDEO_MEDIUM_ASSET_ID] ?: return null

        // Without this step, each rebuild would leave the old controller undestroyed and its event
        // collector still active.
        destroy()

        // MainScope runs on Dispatchers.Main, so the callbacks below are called on the main
        // thread.
        val scope = MainScope()
        this.scope = scope
        val vastAdController = AdController(
            vastAd = video.vastAd,
            externalLinkHandler = externalLinkHandler,
            customUserEventBuilderService = customUserEventBuilderService,
            activityContext = activity,
            showProgressUI = true,
            hasDarkTheme = false,
            rewardDurationSeconds = 0,
            skipAfterSeconds = 0,
            closeAfterSeconds = 0,
            blackListVastSkipOffset = false,
            sendUserEventsForAllClicks = false
        )
        // The controller is stored before any event handling starts, so destroy() can reach it
        // from this point on.
        this.vastAdController = vastAdController
        vastAdController.event.onEach {
            when (it) {
                // Complete reports true and Skip reports false. Error reports asset id 3 instead
                // of a completion status.
                AdControllerEvent.Complete -> onVastCompletionStatus(true)
                AdControllerEvent.Skip -> onVastCompletionStatus(false)
                AdControllerEvent.Error -> onError(VIDEO_MEDIUM_ASSET_ID)
                else -> {
                    // Other events are ignored.
                }
            }
        }.launchIn(scope)
        vastAdController.show()

        // The template receives the same controller that was just shown. Unlike title, icon and
        // cta, the sponsored and rating values are passed on without a null check.
        return NativeAdComposeViewWrapper(activity) {
            NativeMediumVideo(
                modifier = it,
                data = NativeMediumVideoData(
                    video = NativeMediumVideoData.Video(
                        adController = vastAdController,
                        onClick = video.createOnClick(onAssetClick)
                    ),
                    title = title,
                    sponsored = assets.provideSponsored(onAssetClick),
                    icon = icon,
                    rating = assets.provideRating(onAssetClick),
                    cta = cta,
                    privacyButton = createPrivacyOnClick(privacyButtonRequired, onPrivacyClick),
                    mainLinkOnClick = createContainerOnClick(onAssetClick)
                )
            )
        }
    }
}
