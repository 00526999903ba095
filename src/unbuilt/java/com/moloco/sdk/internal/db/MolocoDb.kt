package com.moloco.sdk.internal.db

/** The cached instance of [MolocoDb]. */
private val instance: MolocoDb by lazy {
    // MolocoDb.instance is read on first call only; later calls reuse that same object.
    MolocoDb.instance
}

/**
 * Returns the shared, lazily obtained [MolocoDb] instance.
 * */
internal fun MolocoDatabase(): MolocoDb = instance
