package com.moloco.sdk.internal.services

import android.content.Context
import android.media.AudioManager
import android.os.Build
import androidx.core.content.ContextCompat
import com.moloco.sdk.internal.MolocoLogger

internal class AudioServiceImpl(context: Context) : AudioService {

    /**
     * A null manager makes the device count as muted.
     */
    val audioManager: AudioManager? = try {
        ContextCompat.getSystemService(context.applicationContext, AudioManager::class.java)
    } catch (e: Exception) {
        MolocoLogger.error("AudioServiceImpl", "couldn't get android.media.AudioManager service", e)
        null
    }

    override fun isMediaVolumeOnMute(): Boolean {
        audioManager?.let {
            // The device is on mute if the media volume is 0 on devices with API less than 23,
            // or if stream mute is enabled on devices with API 23 or greater.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Checks only the music stream, where media audio plays.
                it.isStreamMute(AudioManager.STREAM_MUSIC)
            } else {
                it.getStreamVolume(AudioManager.STREAM_MUSIC) == 0
            }
        }
        // Without an audio manager, assume muted.
        return true
    }
}
