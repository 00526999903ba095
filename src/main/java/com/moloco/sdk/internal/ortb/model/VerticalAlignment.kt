/*
 * Serializable vertical placement; JSON names each case in lowercase, such as "bottom".
 */
package com.moloco.sdk.internal.ortb.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public enum class VerticalAlignment {
    @SerialName("top") Top,
    @SerialName("center") Center,
    @SerialName("bottom") Bottom,
}
