/*
 * Models an advertising ID lookup result: either unavailable, or available with its id string.
 */
package com.moloco.sdk.internal.services

internal sealed class AdData {
    object Unavailable : AdData()
    data class Available(val id: String) : AdData()
}
