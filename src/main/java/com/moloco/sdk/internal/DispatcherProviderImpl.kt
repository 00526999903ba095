package com.moloco.sdk.internal

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

private class DispatcherProviderImpl : DispatcherProvider {
    /**
     * Each getter reads Dispatchers again on every access instead of caching a value.
     */
    override val unconfined: CoroutineDispatcher
        get() = Dispatchers.Unconfined

    override val default: CoroutineDispatcher
        get() = Dispatchers.Default

    override val io: CoroutineDispatcher
        get() = Dispatchers.IO

    override val main: CoroutineDispatcher
        get() = Dispatchers.Main
}

/**
 * One provider is built lazily and shared by every caller.
 */
private val Instance: DispatcherProvider by lazy { DispatcherProviderImpl() }

internal fun DispatcherProvider(): DispatcherProvider = Instance
