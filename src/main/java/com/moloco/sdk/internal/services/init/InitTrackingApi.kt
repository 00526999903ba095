/*
 * Declares a callable that reports SDK init success or failure, with an optional error code, for a
 * region that defaults to US.
 */
package com.moloco.sdk.internal.services.init

import com.moloco.sdk.Init
import com.moloco.sdk.internal.Result

internal interface InitTrackingApi {
    companion object {
        val DefaultRegion = Init.SDKInitResponse.Region.US
    }

    operator fun invoke(initStatus: Result<Unit, Int?>, region: Init.SDKInitResponse.Region = DefaultRegion)
}
