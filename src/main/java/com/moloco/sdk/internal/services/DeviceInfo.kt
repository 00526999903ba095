package com.moloco.sdk.internal.services

/**
 * What the device tells about itself, as [AndroidDeviceInfoService] reads it.
 */
internal data class DeviceInfo(
    val manufacturer: String,
    val model: String,
    val hardware: String,
    val isTablet: Boolean,
    val os: String,
    val osVersion: String,
    val sdkInt: Int,
    val language: String,
    val mobileCarrier: String,
    val screenDensity: Float,
)
