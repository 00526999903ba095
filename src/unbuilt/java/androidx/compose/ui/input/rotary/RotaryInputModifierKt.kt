/*
 * Lets a composable receive rotary scroll events by wrapping a callback in a
 * FocusAwareInputModifier that is linked through rotaryScrollParentLocal. The callback is adapted
 * to accept any FocusAwareEvent, and any event other than a RotaryScrollEvent that reaches it is
 * treated as a dispatch error.
 */
package androidx.compose.ui.input.rotary

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.focus.FocusAwareEvent
import androidx.compose.ui.input.focus.FocusAwareInputModifier
import androidx.compose.ui.modifier.ProvidableModifierLocal
import androidx.compose.ui.modifier.modifierLocalOf
import androidx.compose.ui.platform.NoInspectorInfo
import androidx.compose.ui.platform.inspectable
import androidx.compose.ui.platform.isDebugInspectorInfoEnabled

/**
 * Defaults to null, so reading this local where no ancestor provides a value yields null.
 */
val rotaryScrollParentLocal: ProvidableModifierLocal<FocusAwareInputModifier<RotaryScrollEvent>?> =
    modifierLocalOf { null }

@ExperimentalComposeUiApi
fun Modifier.onRotaryScrollEvent(
    /** Invoked when a rotary scroll event is fired. */
    onRotaryScrollEvent: (RotaryScrollEvent) -> Boolean
): Modifier =
    this.inspectable(
        inspectorInfo = if (isDebugInspectorInfoEnabled) {
            {
                // This block is built only when debug inspector info is enabled; otherwise
                // NoInspectorInfo is passed.
                name = "onRotaryScrollEvent"
                properties["onRotaryScrollEvent"] = onRotaryScrollEvent
            }
        } else {
            NoInspectorInfo
        },
        factory = {
            FocusAwareInputModifier(focusAwareCallback(onRotaryScrollEvent), null, rotaryScrollParentLocal)
        }
    )
@ExperimentalComposeUiApi
private fun focusAwareCallback(onEvent: (RotaryScrollEvent) -> Boolean): (FocusAwareEvent) -> Boolean {
    return object : Function1<FocusAwareEvent, Boolean> {
        override fun invoke(e: FocusAwareEvent): Boolean {
            // The Boolean from onEvent is returned unchanged, and any other event type throws
            // instead of being passed on.
            return if (e is RotaryScrollEvent) {
                onEvent(e)
            } else {
                throw IllegalStateException(
                    "FocusAwareEvent is dispatched to the wrong FocusAwareParent."
                )
            }
        }
    }
}
