package com.moloco.sdk.internal.scheduling

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * Scopes carry a SupervisorJob, so a failed child cancels no siblings and nothing cancels them.
 */
internal object GlobalScopes {
    val globalIOScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    val globalDefaultScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
}
