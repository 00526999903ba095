package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render

/**
 * How far a video has played: still playing, or finished.
 */
sealed class PlaybackProgress {
    object Playing : PlaybackProgress()

    object Finished : PlaybackProgress()
}
