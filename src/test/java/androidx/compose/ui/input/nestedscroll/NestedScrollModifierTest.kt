/*
 * Robolectric tests of how a NestedScrollDispatcher attached with Modifier.nestedScroll reports
 * scrolls to the connections of enclosing nestedScroll modifiers. Recorder logs each pre-scroll
 * and post-scroll call it receives and can return a fixed amount on pre-scroll. A test can
 * therefore check both the order of calls and what an ancestor consumed. Each test composes nested
 * boxes in a real activity, lets the main looper settle, and then dispatches straight on the
 * innermost dispatcher.
 */
package androidx.compose.ui.input.nestedscroll

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.dp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NestedScrollModifierTest {
    /**
     * consumeOnPre is returned from every onPreScroll call, while onPostScroll always returns
     * zero.
     */
    private class Recorder(private val consumeOnPre: Offset = Offset.Zero) : NestedScrollConnection {
        val events = mutableListOf<String>()
        override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
            events += "pre $available"
            return consumeOnPre
        }
        override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset {
            events += "post $consumed $available"
            return Offset.Zero
        }
    }

    private fun compose(content: @androidx.compose.runtime.Composable () -> Unit) {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent(content = content)
        // Idling the main looper lets the first composition finish and attach the modifiers before
        // any test dispatches.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun childDispatcherReachesParentConnection() {
        val parent = Recorder(consumeOnPre = Offset(0f, 4f))
        val dispatcher = NestedScrollDispatcher()
        compose {
            Box(Modifier.size(100.dp).nestedScroll(parent)) {
                Box(Modifier.size(50.dp).nestedScroll(Recorder(), dispatcher))
            }
        }

        // The parent consumes 4 of the 10 on y during pre-scroll, so the dispatcher hands back
        // Offset(0f, 4f).
        val consumedByParent = dispatcher.dispatchPreScroll(Offset(0f, 10f), NestedScrollSource.Drag)
        // The post-scroll reports 6 consumed and nothing left, and the parent logs it after its
        // pre-scroll entry.
        dispatcher.dispatchPostScroll(Offset(0f, 6f), Offset(0f, 0f), NestedScrollSource.Drag)

        assertEquals(Offset(0f, 4f), consumedByParent)
        assertEquals(listOf("pre ${Offset(0f, 10f)}", "post ${Offset(0f, 6f)} ${Offset.Zero}"), parent.events)
    }

    @Test
    fun modifierWithoutOwnDispatcherStillJoinsTheChain() {
        val parent = Recorder()
        val middle = Recorder()
        val dispatcher = NestedScrollDispatcher()
        compose {
            Box(Modifier.size(100.dp).nestedScroll(parent)) {
                Box(Modifier.size(80.dp).nestedScroll(middle)) {
                    // Only the innermost box has a dispatcher. The middle modifier has none, yet
                    // both middle and parent still log the same 3 on x.
                    Box(Modifier.size(50.dp).nestedScroll(Recorder(), dispatcher))
                }
            }
        }

        dispatcher.dispatchPreScroll(Offset(3f, 0f), NestedScrollSource.Drag)

        assertEquals(listOf("pre ${Offset(3f, 0f)}"), middle.events)
        assertEquals(listOf("pre ${Offset(3f, 0f)}"), parent.events)
    }
}
