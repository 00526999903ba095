/*
 * Lets callers ask for coroutine dispatchers by role, so an implementation can supply or
 * substitute them.
 */
package com.moloco.sdk.internal

import kotlinx.coroutines.CoroutineDispatcher

internal interface DispatcherProvider {
    val unconfined: CoroutineDispatcher

    val default: CoroutineDispatcher

    val main: CoroutineDispatcher

    val io: CoroutineDispatcher
}
