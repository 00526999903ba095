/*
 * Supplies a default play/pause control for ad video playback. A builder wraps a caller-supplied
 * UI slot and hands it the playing state and a single click handler that either replays or toggles
 * playback. The default slot draws white text inside padding.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.PlaybackProgress

/**
 * The label names the action a click takes: Pause while playing, Play otherwise. Padding comes
 * before clickable, so the 16dp margin is not part of the tap area.
 */
val DefaultPlaybackControlTextUI: (@Composable BoxScope.(isPlaying: Boolean, onClick: () -> Unit) -> Unit) =
    { isPlaying, onClick ->
        Text(
            modifier = Modifier
                .padding(16.dp)
                .clickable(
                    onClick = onClick
                ),
            text = if (isPlaying) "Pause" else "Play",
            style = TextStyle(
                color = Color.White,
                fontSize = 16.sp
            )
        )
    }

/**
 * The click lambda is remembered with all four inputs as keys, so it is rebuilt whenever any of
 * them changes and never acts on a stale isPlaying.
 */
@Composable
fun defaultPlaybackControl(
    content: (@Composable BoxScope.(isPlaying: Boolean, onClick: () -> Unit) -> Unit) = DefaultPlaybackControlTextUI,
): @Composable BoxScope.(
    isPlaying: Boolean,
    progress: PlaybackProgress,
    onShouldPlay: (Boolean) -> Unit,
    onShouldReplay: () -> Unit,
) -> Unit = { isPlaying,
      progress,
      onShouldPlay,
      onShouldReplay ->
    val onClick = remember(progress, onShouldReplay, onShouldPlay, isPlaying) {
        {
            // Finished takes priority over isPlaying. A finished ad with isPlaying false calls
            // onShouldReplay rather than onShouldPlay(true).
            if (progress is PlaybackProgress.Finished) {
                onShouldReplay()
            } else {
                onShouldPlay(!isPlaying)
            }
        }
    }
    content.invoke(
        this,
        isPlaying, onClick
    )
}
