/*
 * Works out how many ads a placement may still show under optional daily and hourly caps, using
 * counts stored through AdCapDao. Before counting, reads reset any day or hour window that has
 * expired, in memory only. Increments are passed to the DAO inside IncrementAdCapScope's context.
 */
package com.moloco.sdk.internal.adcap

import com.moloco.sdk.internal.db.AdCapDao
import com.moloco.sdk.internal.db.AdCap as DbAdCap
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.utcNowEpochMillis
import kotlinx.coroutines.withContext

internal class AdCapImpl(
    private val placementId: String,
    private val dayCap: Int?,
    private val hourCap: Int?,
    private val adCapDao: AdCapDao
) : AdCap {

    /**
     * Returns the stored counts with expired windows reset, and writes nothing back. A missing
     * record yields a fresh DbAdCap for the placement.
     */
    private suspend fun getAdCap(): DbAdCap {
        val saved = adCapDao.get(placementId) ?: return DbAdCap(placementId)
        val now = utcNowEpochMillis()
        var dayAdsShown = saved.dayAdsShown
        var dayStart = saved.dayStartUtcMillis
        var hourAdsShown = saved.hourAdsShown
        var hourStart = saved.hourStartUtcMillis

        if (dayStart != null) {
            val millisSinceDayStart = now - dayStart
            // A start time in the future, or 24 hours or more since the start, clears the day
            // window. For example, a start of 0 with now at 86,400,000 leaves 0 millis, so the
            // window resets.
            if (dayStart > now || 24 * 60 * 60 * 1000L - millisSinceDayStart <= 0) {
                dayStart = null
                dayAdsShown = 0
            }
        }
        if (hourStart != null) {
            val millisSinceHourStart = now - hourStart
            if (hourStart > now || 60 * 60 * 1000L - millisSinceHourStart <= 0) {
                hourStart = null
                hourAdsShown = 0
            }
        }
        return DbAdCap(placementId, dayAdsShown, dayStart, hourAdsShown, hourStart)
    }

    override suspend fun getRemainingAds(): Int? {
        val adCap = getAdCap()

        val dayAdsShown = adCap.dayAdsShown
        val hourAdsShown = adCap.hourAdsShown

        val remainingAdsForDay = ((dayCap ?: 0) - dayAdsShown).coerceAtLeast(0)
        val remainingAdsForHour = ((hourCap ?: 0) - hourAdsShown).coerceAtLeast(0)

        return when {
            // With both caps the smaller remainder wins: 5 left today and 2 this hour gives 2.
            // With neither cap the result is null.
            hourCap != null && dayCap != null -> minOf(remainingAdsForDay, remainingAdsForHour)
            dayCap != null -> remainingAdsForDay
            hourCap != null -> remainingAdsForHour
            else -> null
        }
    }

    override suspend fun incrementUsedAdCount() {
        withContext(IncrementAdCapScope.coroutineContext) {
            adCapDao.incrementAdShowCountAndTrySetDayHourStartTime(placementId, utcNowEpochMillis())
        }
    }
}
