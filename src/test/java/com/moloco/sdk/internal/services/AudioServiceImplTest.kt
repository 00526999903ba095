/*
 * Checks that the mute flag reported by AudioServiceImpl follows the music stream.
 */
package com.moloco.sdk.internal.services

import android.content.Context
import android.media.AudioManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AudioServiceImplTest {
    @Test
    fun followsTheMusicStreamsMuteState() {
        val context: Context = RuntimeEnvironment.getApplication()
        val audio = shadowOf(context.getSystemService(AudioManager::class.java))
        val service = AudioServiceImpl(context)

        // The ring stream is muted first, and the flag stays false until the music stream is
        // muted.
        audio.setIsStreamMute(AudioManager.STREAM_RING, true)
        assertEquals(false, service.isMediaVolumeOnMute())
        audio.setIsStreamMute(AudioManager.STREAM_MUSIC, true)
        assertEquals(true, service.isMediaVolumeOnMute())
    }
}
