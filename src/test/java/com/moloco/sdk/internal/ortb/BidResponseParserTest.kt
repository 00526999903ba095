/*
 * Tests the JSON decoding of bid responses and of two ad model types. The parser is called as a
 * function and returns Result: Success with the decoded BidResponse or Failure with a String
 * message. Json() is used directly for the snake_case fields of Replay and AutoStore.
 */
package com.moloco.sdk.internal.ortb

import androidx.compose.ui.graphics.Color
import com.moloco.sdk.internal.Json
import com.moloco.sdk.internal.Result
import com.moloco.sdk.internal.ortb.model.AutoStore
import com.moloco.sdk.internal.ortb.model.BidResponse
import com.moloco.sdk.internal.ortb.model.HorizontalAlignment
import com.moloco.sdk.internal.ortb.model.Replay
import com.moloco.sdk.internal.ortb.model.VerticalAlignment
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.decodeFromString
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BidResponseParserTest {
    @Test
    fun parsesSeatBidsIgnoringUnknownKeys() = runBlocking {
        // The keys id, seat and crid are never asserted; decoding only must not fail on them. The
        // second bid has no burl, so it is expected to come back null.
        val json = """{"id":"r1","seatbid":[{"seat":"s","bid":[
            {"adm":"<ad/>","price":1.25,"burl":"https://billing.example/b","crid":"c"},{"adm":"<other/>","price":0.5}]}]}"""

        val bids = ((BidResponseParser()(json) as Result.Success<BidResponse, String>).value).seatbid.single().bid
        assertEquals(listOf("<ad/>", "<other/>"), bids.map { it.adm })
        // price is a Float; 1.25 and 0.5 are exact in binary, so they compare equal without a
        // tolerance.
        assertEquals(listOf(1.25f, 0.5f), bids.map { it.price })
        assertEquals(listOf("https://billing.example/b", null), bids.map { it.burl })
    }

    @Test
    fun malformedJsonComesBackAsFailureWithTheMessage() = runBlocking {
        // The JSON stops mid-object, so decoding fails; the failure's value is the exception text,
        // which names JsonDecodingException.
        val failure = BidResponseParser()("""{"seatbid":[{"bid":[{"price":1""") as Result.Failure<BidResponse, String>
        // The message doubles as the assertion text, so a mismatch shows what actually came back.
        assertTrue(failure.value, failure.value.contains("JsonDecodingException"))
    }

    @Test
    fun replayAndAutoStoreDecodeFromSnakeCase() {
        val replay = Json().decodeFromString<Replay>(
            """{"padding":8,"horizontal_alignment":"right","vertical_alignment":"top","foreground_color":"#80FF0000"}"""
        )
        // padding decodes as an unsigned int, hence the 8u literal.
        assertEquals(8u, replay.padding)
        assertEquals(HorizontalAlignment.Right, replay.horizontalAlignment)
        assertEquals(VerticalAlignment.Top, replay.verticalAlignment)
        // The hex string is ARGB, alpha 0x80 over red, so it equals the Color built from the same
        // 0x80FF0000 long.
        assertEquals(Color(0x80FF0000), replay.foregroundColor)
        // Keys absent from the JSON decode to null for these two fields.
        assertNull(replay.controlSize)
        assertNull(replay.backgroundColor)

        val store = Json().decodeFromString<AutoStore>("""{"enabled":true,"on_skip":false,"event_link":"https://e.example"}""")
        assertEquals(listOf(true, false, "https://e.example"), listOf(store.enabled, store.onSkip, store.eventLink))
        // on_skip is missing here and comes back true, so a missing on_skip means true.
        assertTrue(Json().decodeFromString<AutoStore>("""{"enabled":false}""").onSkip)
    }
}
