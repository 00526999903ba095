/*
 * Renders Rating with 2 of 4 stars and reads the tint each star is painted with from its paint
 * modifier's inspector info. Stars are found by their rating star description; in tree order the
 * first two are expected in one colour and the last two in another.
 */
package com.moloco.sdk.internal.publisher.nativead.ui

import android.graphics.BlendModeColorFilter
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.asAndroidColorFilter
import androidx.compose.ui.platform.InspectableValue
import androidx.compose.ui.platform.isDebugInspectorInfoEnabled
import com.moloco.sdk.ComposeScreen
import com.moloco.sdk.descriptions
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RatingTest {
    @Test
    fun drawsOutOfStarsWithTheFirstStarsFilled() {
        isDebugInspectorInfoEnabled = true // lets the paint modifier tell the tint it draws with
        val screen = ComposeScreen { Rating(stars = 2, outOf = 4, onClick = null) }

        val tints = screen.nodes().filter { "rating star" in it.descriptions() }.map { star ->
            val paint = star.layoutInfo.getModifierInfo().map { it.modifier }.filterIsInstance<InspectableValue>()
                .single { it.nameFallback == "paint" }
            val filter = paint.inspectableElements.single { it.name == "colorFilter" }.value as ColorFilter
            // The Compose filter is converted to the platform BlendModeColorFilter to read its
            // ARGB int, which is written as hex, e.g. ffffc700.
            Integer.toHexString((filter.asAndroidColorFilter() as BlendModeColorFilter).color)
        }
        assertEquals(listOf("ffffc700", "ffffc700", "ffd9d9d9", "ffd9d9d9"), tints)
    }
}
