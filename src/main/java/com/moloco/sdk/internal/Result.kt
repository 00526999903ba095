/*
 * Carries either a success value R or a failure value E.
 */
package com.moloco.sdk.internal

internal sealed class Result<R, E> {
    class Success<R, E>(val value: R) : Result<R, E>()
    class Failure<R, E>(val value: E) : Result<R, E>()
}
