/*
 * Single-method suspending function type that turns one DEC into another, callable with invoke
 * syntax.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal

internal fun interface DECLoader {
    suspend operator fun invoke(dec: DEC): DEC
}
