package com.moloco.sdk.internal.services

internal interface AudioService {
    /**
     * True when media playback would not be heard.
     */
    fun isMediaVolumeOnMute(): Boolean
}
