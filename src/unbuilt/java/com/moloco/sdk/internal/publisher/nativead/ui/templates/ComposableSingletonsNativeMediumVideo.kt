/*
 * Builds a sample NativeMediumVideo ad at 300 by 250 dp. Its video slot is driven by a
 * hand-written AdViewModel that reports one linear video part. Nothing in the stub writes to its
 * state flows after creation, so the preview stays in one state: muted, no replay, CTA available
 * and go-next not available. The title, sponsor, image, rating and CTA fields match the non-video
 * sample.
 */
package com.moloco.sdk.internal.publisher.nativead.ui.templates

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.PlaybackProgress
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.PreparedVastResource
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ValueWrapper
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.AdViewModel
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.LinearViewModel
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.CustomUserEventBuilderService
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

// Sample native medium video ad backed by a stub ad view model whose callbacks do nothing.
@Suppress("ktlint", "detekt")
internal object ComposableSingletonsNativeMediumVideo {
    /**
     * The object expressions sit inside the lambda body without remember, so every run of this
     * composable builds a new view model and new flows.
     */
    val sampleAd: @Composable () -> Unit = {
        NativeMediumVideo(
            Modifier.size(300.dp, 250.dp),
            NativeMediumVideoData(
                NativeMediumVideoData.Video(
                    object : AdViewModel {
                        // False means no replay is offered, and onReplay below does not change it.
                        override val canReplay: StateFlow<Boolean> = MutableStateFlow(false)
                        // Kept true so the call-to-action counts as available, although onCTA
                        // below ignores the press.
                        override val ctaAvailable: StateFlow<Boolean> = MutableStateFlow(true)
                        // The current part is fixed to a linear video. A MutableStateFlow is
                        // exposed through the read-only StateFlow type, so consumers cannot move
                        // to another part through this property.
                        override val currentAdPart: StateFlow<AdViewModel.AdPart> = MutableStateFlow(
                            AdViewModel.AdPart.Linear(
                                object : LinearViewModel {
                                    // Nothing to release, because the stub holds no player or
                                    // other resources of its own.
                                    override fun destroy() {
                                    }

                                    // Remote MP4 location given as the video source, so loading it
                                    // needs network access.
                                    override val videoUri: String = "https://file-examples.com/storage/fee472ce6e64b122ba0c8b3/2017/04/file_example_MP4_640_3MG.mp4"
                                    // Claims a click-through exists, while onClickThrough below
                                    // ignores the click.
                                    override val hasClickThrough: Boolean
                                        get() = true
                                    // Start position in milliseconds, wrapped in ValueWrapper; 0L
                                    // starts playback at the beginning.
                                    override val startFromMillis: MutableStateFlow<ValueWrapper<Long>> = MutableStateFlow(ValueWrapper(0L))
                                    override fun onButtonRendered(button: CustomUserEventBuilderService.UserInteraction.Button) {
                                    }

                                    override fun onButtonUnRendered(buttonType: CustomUserEventBuilderService.UserInteraction.Button.ButtonType) {
                                    }

                                    override fun onClickThrough(position: CustomUserEventBuilderService.UserInteraction.Position) {
                                    }

                                    override fun onDisplayStarted() {
                                    }

                                    override fun onError(error: String?) {
                                    }

                                    override fun onIsPlaying(isPlaying: Boolean) {
                                    }

                                    override fun onMuteChange(muted: Boolean) {
                                    }

                                    override fun onProgress(progress: PlaybackProgress) {
                                    }

                                    override fun onSkip() {
                                    }

                                    override fun onVastPrivacyIconClick() {
                                    }

                                    override fun onVastPrivacyIconDisplayed() {
                                    }

                                    // Starts muted. onMuteChange does not write here, so the value
                                    // stays true unless a consumer sets this mutable flow
                                    // directly.
                                    override val mute: MutableStateFlow<Boolean> = MutableStateFlow(true)
                                    // Null means no prepared privacy icon resource is supplied.
                                    override val vastPrivacyIcon: MutableStateFlow<PreparedVastResource?> = MutableStateFlow(null)
                                    // The star projection lets a flow of any element type satisfy
                                    // the override; here it holds null.
                                    override val canSkipAfterSeconds: MutableStateFlow<*> = MutableStateFlow(null)
                                },
                                false
                            )
                        )
                        // This is a getter, not a stored property, so every read returns a new
                        // flow fixed at NotAvailable. Two reads never share one flow instance.
                        override val goNextAction: StateFlow<AdViewModel.GoNextAction>
                            get() = MutableStateFlow(AdViewModel.GoNextAction.NotAvailable)

                        // Button render and unrender events are accepted and dropped, as with the
                        // linear model's own button callbacks.
                        override fun onButtonRendered(button: CustomUserEventBuilderService.UserInteraction.Button) {
                        }

                        override fun onButtonUnRendered(buttonType: CustomUserEventBuilderService.UserInteraction.Button.ButtonType) {
                        }

                        // Ignores the CTA press, so tapping the call-to-action in this sample
                        // triggers nothing through the view model.
                        override fun onCTA() {
                        }

                        override fun onGoNextAction() {
                        }

                        // The go-next callbacks do nothing, which fits goNextAction always
                        // reporting NotAvailable.
                        override fun onGoNextActionDelayPassed() {
                        }

                        // Replay requests are dropped, which matches canReplay staying false.
                        override fun onReplay() {
                        }
                    }
                ) {},
                NativeTemplateBaseData.TextField("Tile Match Quest") {},
                NativeTemplateBaseData.TextField("Sample Studio") {},
                NativeTemplateBaseData.Image("https://encrypted-tbn0.gstatic.com/images?q=tbn:ANd9GcTJGMIttEjf8B1rP9xaWUviUNJBuGjpTCc-7GpRW5Ue&s") {},
                NativeTemplateBaseData.Rating(4f, 5) {},
                NativeTemplateBaseData.CTA("Download Now") {},
                {},
                {}
            )
        )
    }
}
