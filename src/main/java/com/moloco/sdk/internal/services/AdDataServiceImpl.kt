/*
 * Reads the device advertising ID through Google Play services and reports it as available only
 * when the user has not limited ad tracking.
 */
package com.moloco.sdk.internal.services

import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient

internal class AdDataServiceImpl(private val context: Context) : AdDataService {
    override fun advertisingData(): AdData {
        // Any exception from the lookup turns into null here, and a null result yields Unavailable
        // on the next line.
        val adInfo = runCatching { AdvertisingIdClient.getAdvertisingIdInfo(context) }.getOrNull()
        val isLimitTrackingEnabled = adInfo?.isLimitAdTrackingEnabled ?: return AdData.Unavailable

        // Limited tracking or a null id both give Unavailable, so the id is returned only when
        // both checks pass.
        val adId = if (!isLimitTrackingEnabled) adInfo.id ?: return AdData.Unavailable else return AdData.Unavailable
        return AdData.Available(adId)
    }
}
