/*
 * Holds the serializable layout of a replay element (padding, horizontal and vertical alignment,
 * and a required foreground color), with optional size and background color.
 */
package com.moloco.sdk.internal.ortb.model

import androidx.compose.ui.graphics.Color
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Snake_case keys map to camelCase properties, and both colors are read through ColorSerializer
 * into Compose Color values. A missing controlSize or backgroundColor decodes to null.
 */
@Serializable
public class Replay(
    public val padding: UInt,
    @SerialName("horizontal_alignment")
    public val horizontalAlignment: HorizontalAlignment,
    @SerialName("vertical_alignment")
    public val verticalAlignment: VerticalAlignment,
    @Serializable(with = ColorSerializer::class)
    @SerialName("foreground_color")
    public val foregroundColor: Color,
    @SerialName("control_size")
    public val controlSize: UInt? = null,
    @Serializable(with = ColorSerializer::class)
    @SerialName("background_color")
    public val backgroundColor: Color? = null,
)
