/*
 * Builds the skip button used while an ad plays, as a thin layer over adCountdownButton.
 * defaultAdSkipCountdownButton forwards its styling arguments and fixes the button type to SKIP.
 * adSkipAfterCountdownIcon supplies the default part shown once the countdown ends. Both read
 * composition locals and resources through their default values, so callers must be inside a
 * composition.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.TextUnit

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.R
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.DEFAULT_AD_BUTTON_PADDING
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.DEFAULT_BUTTON_DP_SIZE
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.DEFAULT_FONT_SIZE
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.DEFAULT_ICON_BUTTON_BACKGROUND_COLOR
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.DEFAULT_ICON_BUTTON_BACKGROUND_SHAPE
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.adCountdownButton
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.CountdownButtonPart
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.CustomUserEventBuilderService.UserInteraction

/**
 * Every argument except buttonType is forwarded unchanged, so changing SKIP here changes which
 * UserInteraction.Button type the onGoNext callback receives. The result is a BoxScope extension
 * lambda, not UI itself, so it must be invoked inside a Box content block. It takes the countdown
 * length in seconds, the show and enabled flags, onDelayPassed and onGoNext. The color and
 * afterCountdownButtonPart defaults call MaterialTheme and painterResource, so omitting them still
 * requires a composable caller.
 */
@Composable
internal fun defaultAdSkipCountdownButton(
    alignment: Alignment = Alignment.TopEnd,
    padding: PaddingValues = PaddingValues(DEFAULT_AD_BUTTON_PADDING),
    color: Color = MaterialTheme.colors.primary,
    size: DpSize = DEFAULT_BUTTON_DP_SIZE,
    fontSize: TextUnit = DEFAULT_FONT_SIZE,
    showCountdown: Boolean = true,
    afterCountdownButtonPart: CountdownButtonPart = adSkipAfterCountdownIcon(),
    extraOnClick: (() -> Unit)? = null
): @Composable BoxScope.(
    delaySeconds: Int,
    show: Boolean,
    enabled: Boolean,
    onDelayPassed: () -> Unit,
    onGoNext: (UserInteraction.Button) -> Unit
) -> Unit = adCountdownButton(
    alignment = alignment,
    padding = padding,
    color = color,
    size = size,
    fontSize = fontSize,
    showCountdown = showCountdown,
    afterCountdownButtonPart = afterCountdownButtonPart,
    buttonType = UserInteraction.Button.ButtonType.SKIP,
    extraOnClick = extraOnClick
)

/**
 * Default part shown once the skip countdown ends: an icon button using the skip-next drawable
 * with "Skip" as its accessibility label. clickArea is null, so any click area is left to
 * adCountdownButton, and the size defaults to the same DEFAULT_BUTTON_DP_SIZE as the button
 * itself.
 */
@Composable
internal fun adSkipAfterCountdownIcon(
    painter: Painter? = painterResource(id = R.drawable.ic_round_skip_next_24),
    size: DpSize = DEFAULT_BUTTON_DP_SIZE,
    shape: Shape? = DEFAULT_ICON_BUTTON_BACKGROUND_SHAPE,
    backgroundColor: Color = DEFAULT_ICON_BUTTON_BACKGROUND_COLOR,
): CountdownButtonPart = CountdownButtonPart.IconButton(
    painter = painter,
    contentDescription = "Skip",
    size = size,
    shape = shape,
    backgroundColor = backgroundColor,
    clickArea = null,
)
