package com.moloco.sdk.internal.scheduling

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

/**
 * Scopes carry no Job, so a failed child cancels no siblings and nothing cancels them.
 */
internal object GlobalScopes {
    val globalIOScope = CoroutineScope(Dispatchers.IO)
    val globalDefaultScope = CoroutineScope(Dispatchers.Default)
}
