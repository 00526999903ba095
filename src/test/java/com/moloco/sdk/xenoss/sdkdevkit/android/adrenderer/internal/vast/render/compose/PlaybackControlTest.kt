/*
 * Renders the default playback control in three states and checks each label and what a click on
 * it asks for: playing shows Pause and asks to play false, paused shows Play and asks to play
 * true, finished shows Play and asks for replay.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import com.moloco.sdk.ComposeScreen
import com.moloco.sdk.texts
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.PlaybackProgress
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PlaybackControlTest {
    @Test
    fun labelShowsStateAndClickAsksForOppositeOrReplayWhenFinished() {
        val asks = mutableListOf<String>()
        val screen = ComposeScreen {
            val control = defaultPlaybackControl()
            Column {
                for ((playing, progress) in listOf(true to PlaybackProgress.Playing, false to PlaybackProgress.Playing, false to PlaybackProgress.Finished)) {
                    Box { control(playing, progress, { asks += "play $it" }, { asks += "replay" }) }
                }
            }
        }

        val labels = screen.nodes().filter { it.texts().isNotEmpty() }
        assertEquals(listOf("Pause", "Play", "Play"), labels.flatMap { it.texts() })
        // Matches by node id so each Play label is clicked on its own; matching by text would
        // always find the first one.
        labels.forEach { label -> screen.click { it.id == label.id } }
        assertEquals(listOf("play false", "play true", "replay"), asks)
    }
}
