/*
 * Draws the countdown button that moves past a companion part, or a part with no ad content. It
 * uses the close button for the last part and the skip button otherwise, and drives it from the
 * view model's go-next state. If the chosen button lambda is null, nothing is drawn. The button
 * reports back to the view model when its delay passes, when it is pressed and when it is
 * rendered.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.LifecycleAwareAdCountdownButton
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.AdViewModel
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.AdViewModel.GoNextAction
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.CustomUserEventBuilderService.UserInteraction

/**
 * collectAsState subscribes to the goNextAction state, so each change recomposes the button with
 * new delay, visibility and enabled values.
 */
@Composable
internal fun BoxScope.CompanionOrNoAdPartGoNextButton(
    adVM: AdViewModel,
    isLastAdPart: Boolean,
    adSkipCountdownButton: (@Composable BoxScope.(
        delaySeconds: Int,
        show: Boolean,
        enabled: Boolean,
        onDelayPassed: () -> Unit,
        onGoNext: (UserInteraction.Button) -> Unit
    ) -> Unit)?,
    adCloseCountdownButton: (@Composable BoxScope.(
        delaySeconds: Int,
        show: Boolean,
        enabled: Boolean,
        onDelayPassed: () -> Unit,
        onGoNext: (UserInteraction.Button) -> Unit
    ) -> Unit)?,
) {
    // The last ad part gets the close button, earlier parts the skip button.
    (if (isLastAdPart) adCloseCountdownButton else adSkipCountdownButton)
        ?.let { button ->
            val goNextAction = adVM.goNextAction.collectAsState()
            // NotAvailable hides the button, and Available shows it enabled with a delay of 0.
            // RequiresDelay(5) gives delaySeconds 5, with the button shown but disabled until the
            // view model moves to Available. Any other state value shows the button disabled with
            // a delay of 0.
            LifecycleAwareAdCountdownButton(
                delaySeconds = (goNextAction.value as? GoNextAction.RequiresDelay)?.seconds ?: 0,
                show = goNextAction.value != GoNextAction.NotAvailable,
                enabled = goNextAction.value is GoNextAction.Available,
                onDelayPassed = { adVM.onGoNextActionDelayPassed() },
                onGoNext = { adVM.onGoNextAction() },
                onButtonRendered = { adVM.onButtonRendered(it) },
                button = button
            )
        }
}
