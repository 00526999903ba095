package com.moloco.sdk.internal

import u.a.h1
import u.a.l0

private class DispatcherProviderImpl : DispatcherProvider {
    /**
     * Each getter calls h1 again on every access instead of caching a value.
     */
    override val unconfined: l0
        get() = h1.d()

    override val default: l0
        get() = h1.a()

    override val io: l0
        get() = h1.b()

    override val main: l0
        get() = h1.c()
}
