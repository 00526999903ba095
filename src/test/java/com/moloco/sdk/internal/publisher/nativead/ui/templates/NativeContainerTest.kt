/*
 * Renders two NativeContainers, one with the sponsored label and both click handlers, one with
 * neither, and checks what each shows and which handler each click reaches. Each content lambda
 * echoes its Boolean argument in its text, so the value each container passes is visible.
 */
package com.moloco.sdk.internal.publisher.nativead.ui.templates

import androidx.compose.foundation.layout.Column
import androidx.compose.material.Text
import com.moloco.sdk.ComposeScreen
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NativeContainerTest {
    @Test
    fun headerShowsLabelAndPrivacyAndEachAreaCallsItsOwnClick() {
        val clicks = mutableListOf<String>()
        val screen = ComposeScreen {
            Column {
                NativeContainer(
                    showSponsoredLabel = true,
                    privacyOnClick = { clicks += "privacy" },
                    containerOnClick = { clicks += "container" },
                ) { Text("full header $it") }
                NativeContainer(showSponsoredLabel = false, privacyOnClick = null, containerOnClick = null) {
                    Text("no header $it")
                }
            }
        }

        assertEquals(listOf("Ad", "full header true", "no header false"), screen.texts())
        // Only the first container has a privacy node; the second, with privacyOnClick null, adds
        // no description.
        assertEquals(listOf("privacy"), screen.descriptions())

        screen.clickDescription("privacy")
        // The content text has no click of its own, so the click reaches the nearest clickable
        // ancestor, expected to be the container's.
        screen.clickText("full header true")
        assertEquals(listOf("privacy", "container"), clicks)
    }
}
