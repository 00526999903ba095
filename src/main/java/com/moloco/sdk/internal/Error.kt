/*
 * Pairs a readable failure description with its numeric code; only this module can construct one.
 */
package com.moloco.sdk.internal

class Error internal constructor(val description: String, val failureCode: Int)
