package com.moloco.sdk.internal

import u.a.l0

/**
 * Lets callers choose the coroutine dispatcher by role, so the choice can be replaced in one
 * place.
 */
internal interface DispatcherProvider {
    val unconfined: l0

    val default: l0

    val main: l0

    val io: l0
}
