/*
 * Contract for a suspending callable that produces the current DeviceInfo.
 */
package com.moloco.sdk.internal.services

internal interface DeviceInfoService {
    suspend operator fun invoke(): DeviceInfo
}
