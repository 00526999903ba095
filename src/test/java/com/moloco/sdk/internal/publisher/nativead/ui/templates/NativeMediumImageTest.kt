/*
 * Renders NativeMediumImage from data where every asset carries its own click handler, then checks
 * the texts and descriptions shown, in tree order, and that clicking each asset reaches only its
 * own handler.
 */
package com.moloco.sdk.internal.publisher.nativead.ui.templates

import com.moloco.sdk.ComposeScreen
import com.moloco.sdk.descriptions
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NativeMediumImageTest {
    @Test
    fun rendersEveryAssetAndEachClickCallsItsOwnHandler() {
        val clicks = mutableListOf<String>()
        // Each handler logs its asset's name, so clicks records the order in which the handlers
        // fired.
        fun on(name: String): () -> Unit = { clicks += name }
        val data = NativeMediumImageData(
            mainImage = NativeTemplateBaseData.Image("file:///missing/main.png", on("main image")),
            title = NativeTemplateBaseData.TextField("Tile Match Quest", on("title")),
            sponsored = NativeTemplateBaseData.TextField("Sample Studio", on("sponsored")),
            icon = NativeTemplateBaseData.Image("file:///missing/icon.png", on("icon")),
            rating = NativeTemplateBaseData.Rating(4f, 5, on("rating")),
            cta = NativeTemplateBaseData.CTA("Download Now", on("cta")),
            privacyOnClick = on("privacy"),
            mainLinkOnClick = on("container"),
        )
        val screen = ComposeScreen { NativeMediumImage(data = data) }

        assertEquals(listOf("Ad", "Tile Match Quest", "Sample Studio", "Download Now"), screen.texts())
        // The 5 in the rating data is expected to give five rating star nodes, between the icon
        // and the main image.
        assertEquals(listOf("privacy", "ad icon") + List(5) { "rating star" } + "main image", screen.descriptions())

        screen.clickDescription("ad icon")
        screen.clickText("Tile Match Quest")
        screen.clickText("Sample Studio")
        // click takes the first rating star and walks up to its clickable ancestor, so one rating
        // entry is expected, not five.
        screen.clickDescription("rating star")
        screen.clickDescription("main image")
        screen.clickText("Download Now")
        screen.clickDescription("privacy")
        // The Ad label is expected to reach the main link handler, logged as container.
        screen.clickText("Ad")
        assertEquals(listOf("icon", "title", "sponsored", "rating", "main image", "cta", "privacy", "container"), clicks)
    }
}
