/*
 * Attaches a nested scroll connection and dispatcher to a modifier chain. It builds a
 * NestedScrollModifierLocal inside a composed block, so the dispatcher and coroutine scope can be
 * remembered at each call site.
 */
package androidx.compose.ui.input.nestedscroll

import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.platform.NoInspectorInfo
import androidx.compose.ui.platform.isDebugInspectorInfoEnabled

fun Modifier.nestedScroll(connection: NestedScrollConnection, dispatcher: NestedScrollDispatcher? = null): Modifier {
    return this.composed(
        inspectorInfo = if (isDebugInspectorInfoEnabled) {
            {
                name = "nestedScroll"
                properties["connection"] = connection
                properties["dispatcher"] = dispatcher
            }
        } else {
            NoInspectorInfo
        }
    ) {
        val coroutineScope = rememberCoroutineScope()
        // Without a dispatcher from the caller, a remembered one is used
        val nestedScrollDispatcher: NestedScrollDispatcher = dispatcher ?: remember { NestedScrollDispatcher() }
        // Keyed on all three values, so a new connection, dispatcher or scope builds a fresh
        // modifier local and re-points the dispatcher's scope. Otherwise the same instance
        // survives recomposition.
        remember(connection, nestedScrollDispatcher, coroutineScope) {
            nestedScrollDispatcher.originNestedScrollScope = coroutineScope
            NestedScrollModifierLocal(nestedScrollDispatcher, connection)
        }
    }
}
