/*
 * Lets serialized models read a color from a JSON string; it only decodes, because encoding
 * throws.
 */
package com.moloco.sdk.internal.ortb.model

import androidx.compose.ui.graphics.Color
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

// Serializer for Color to deserialize from a String
internal object ColorSerializer : KSerializer<Color> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("Color", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): Color {
        val colorString = decoder.decodeString()
        // Parses with Android's color parser, so "#RRGGBB", "#AARRGGBB" and named colors work;
        // unknown input throws IllegalArgumentException and fails the whole decode.
        return Color(android.graphics.Color.parseColor(colorString))
    }

    override fun serialize(encoder: Encoder, value: Color) {
        throw NotImplementedError("Color encoding is not supported")
    }
}
