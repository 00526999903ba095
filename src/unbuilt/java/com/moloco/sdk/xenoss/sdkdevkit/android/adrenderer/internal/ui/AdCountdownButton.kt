/*
 * Builds a countdown-or-action button slot for a Box: it fades in and out, sits at the given
 * alignment clear of display cutouts, and reports rendering through TrackableButton. Styling, the
 * part shown after the countdown and the button type are fixed once; the returned lambda is then
 * called on each recomposition with the current seconds left, finished flag and visibility.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.displayCutoutPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.TextUnit

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.TrackableButton
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.CustomUserEventBuilderService.UserInteraction

/**
 * The returned lambda must run inside a BoxScope, because align is only available there.
 */
@Composable
internal fun adCountdownButton(
    alignment: Alignment,
    padding: PaddingValues,
    color: Color,
    size: DpSize,
    fontSize: TextUnit,
    showCountdown: Boolean,
    afterCountdownButtonPart: CountdownButtonPart,
    buttonType: UserInteraction.Button.ButtonType,
    extraOnClick: (() -> Unit)?,
): @Composable BoxScope.(
    secondsLeft: Int, finished: Boolean, visible: Boolean, onClick: () -> Unit, onButtonRendered: (UserInteraction.Button) -> Unit,
) -> Unit =
    { secondsLeft, finished, visible, onClick, onButtonRendered ->
        AnimatedVisibility(
            visible = visible,
            modifier =
                Modifier
                    .align(alignment)
                    .displayCutoutPadding()
                    .padding(padding),
        ) {
            TrackableButton(Modifier, buttonType, onButtonRendered) {
                // For example, secondsLeft 3 with finished false shows a countdown of 3; once
                // finished is true, secondsLeft is ignored and afterCountdownButtonPart is shown.
                val countdownButtonPart = if (finished) afterCountdownButtonPart else CountdownButtonPart.Countdown(secondsLeft, showCountdown)
                CountdownButton(
                    countdownButtonPart,
                    it,
                    {
                        // The caller's onClick always runs first, then extraOnClick only if it is
                        // non-null.
                        onClick()
                        extraOnClick?.invoke()
                    },
                    finished,
                    color,
                    size,
                    fontSize,
                )
            }
        }
    }
