/*
 * Renders LinearGoNextButton for a part that is not last and for the last part, with fake button
 * slots that record their arguments. The test drives the view model's countdown from null to 3 to
 * 0. It checks that the not-last part uses the skip slot and the last part the close slot, each
 * hidden until the countdown is known and skippable only at zero, and that the skip slot's
 * callback reaches the view model.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import com.moloco.sdk.ComposeScreen
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.LinearViewModel
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.CustomUserEventBuilderService
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LinearGoNextButtonTest {
    /**
     * The countdown is a flow the test sets directly, and onSkip only counts its calls.
     */
    private class ViewModel : LinearViewModel {
        override val canSkipAfterSeconds = MutableStateFlow<Int?>(null)
        var skipped = 0
        override fun onSkip() { skipped++ }
        override fun onButtonRendered(button: CustomUserEventBuilderService.UserInteraction.Button) {}
    }

    @Test
    fun closeOnLastPartSkipBeforeItShownOnceCountdownIsKnownSkippableAtZero() {
        val vm = ViewModel()
        // Which button each part showed: the last part's key is true
        val shown = mutableMapOf<Boolean, String>()
        // Holds the skip callback from the latest skip-slot composition, so it can be invoked
        // after rendering.
        var onSkip: () -> Unit = {}
        val screen = ComposeScreen {
            Column {
                for (last in listOf(false, true)) Box {
                    LinearGoNextButton(
                        vm, last,
                        adSkipCountdownButton = { s, skippable, visible, skip, _ -> shown[last] = "skip $s $skippable $visible"; onSkip = skip },
                        adCloseCountdownButton = { s, skippable, visible, _, _ -> shown[last] = "close $s $skippable $visible" },
                    )
                }
            }
        }

        // nodes() idles the looper, so the slots have been composed with the current flow value
        // before shown is read.
        screen.nodes()
        // A null countdown is shown as 0, not skippable and not visible.
        assertEquals(mapOf(false to "skip 0 false false", true to "close 0 false false"), shown)
        vm.canSkipAfterSeconds.value = 3
        screen.nodes()
        assertEquals(mapOf(false to "skip 3 false true", true to "close 3 false true"), shown)
        vm.canSkipAfterSeconds.value = 0
        screen.nodes()
        assertEquals(mapOf(false to "skip 0 true true", true to "close 0 true true"), shown)
        // Calls the callback the skip slot received, which must reach onSkip exactly once.
        onSkip()
        assertEquals(1, vm.skipped)
    }
}
