/*
 * Serializable horizontal placement; JSON names each case in lowercase, such as "center".
 */
package com.moloco.sdk.internal.ortb.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public enum class HorizontalAlignment {
    @SerialName("left") Left,
    @SerialName("center") Center,
    @SerialName("right") Right,
}
