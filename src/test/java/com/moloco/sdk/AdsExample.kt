/*
 * Runs two pieces of the ads code once and prints what they return: the bid response parser on a
 * one-bid sample, then the device info service on the Robolectric application. Nothing is
 * asserted, so it passes unless parsing or the device query throws.
 */
package com.moloco.sdk

import com.moloco.sdk.internal.Result
import com.moloco.sdk.internal.ortb.BidResponseParser
import com.moloco.sdk.internal.services.AndroidDeviceInfoService
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Runs the in-build ads code: `mvn -B test -Dtest=AdsExample`. */
@RunWith(RobolectricTestRunner::class)
class AdsExample {
    @Test
    fun parseBidResponseAndReadDeviceInfo() = runBlocking {
        val json = """{"seatbid":[{"bid":[{"adm":"<VAST version=\"4.0\"/>","price":2.35,"burl":"https://billing.example/win"}]}]}"""
        // The parser is called as a function and returns a Result instead of throwing, so a parse
        // error takes the Failure branch and prints its message.
        when (val parsed = BidResponseParser()(json)) {
            is Result.Success -> parsed.value.seatbid.flatMap { it.bid }.forEach {
                println("bid: price=${it.price} burl=${it.burl} adm=${it.adm}")
            }
            is Result.Failure -> println("bid response not parsed: ${parsed.value}")
        }
        println("device: ${AndroidDeviceInfoService(RuntimeEnvironment.getApplication())()}")
    }
}
