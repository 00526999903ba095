/*
 * Renders a linear ad's countdown button, choosing between two caller-supplied button slots. It
 * feeds the chosen slot the countdown state collected from the view model, plus the view model's
 * skip and render callbacks.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.LinearViewModel
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.CustomUserEventBuilderService

@Composable
internal fun BoxScope.LinearGoNextButton(
    linearVM: LinearViewModel,
    isLastAdPart: Boolean,
    adSkipCountdownButton: (@Composable BoxScope.(
        secondsLeft: Int,
        skippable: Boolean,
        visible: Boolean,
        onSkip: () -> Unit,
        onButtonRendered: (CustomUserEventBuilderService.UserInteraction.Button) -> Unit,
    ) -> Unit)?,
    adCloseCountdownButton: (@Composable BoxScope.(
        secondsLeft: Int,
        skippable: Boolean,
        visible: Boolean,
        onSkip: () -> Unit,
        onButtonRendered: (CustomUserEventBuilderService.UserInteraction.Button) -> Unit,
    ) -> Unit)?,
) {

    // The last ad part shows the close button; earlier parts show the skip button.
    val button = if (isLastAdPart) adCloseCountdownButton else adSkipCountdownButton

    // When the chosen slot is null, nothing is drawn and the countdown flow is never collected.
    button?.let {
        // The initial value null holds until the flow emits, so the button stays hidden at first.
        val countdown = linearVM.canSkipAfterSeconds.collectAsState(null)
        // Countdown 5 gives secondsLeft 5, not skippable, visible; 0 gives skippable and visible;
        // null gives secondsLeft 0, not skippable, hidden.
        this.it(
            countdown.value ?: 0,
            countdown.value == 0,
            countdown.value != null,
            linearVM::onSkip,
            linearVM::onButtonRendered
        )
    }
}
