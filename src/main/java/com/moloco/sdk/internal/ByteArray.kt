/*
 * Turns bytes into uppercase hexadecimal text, two characters per byte.
 */
package com.moloco.sdk.internal

private val HEX_ARRAY = "0123456789ABCDEF".toCharArray()

/**
 * helper for converting bytes into a hex string
 */
@OptIn(ExperimentalUnsignedTypes::class)
fun ByteArray.toHex(): String {
    val hexChars = CharArray(size * 2)
    forEachIndexed { j, byte ->
        val v = byte.toUByte().toInt()
        // Each byte is read unsigned, high nibble first, so -1 becomes 255 and is written as "FF".
        hexChars[j * 2] = HEX_ARRAY[v ushr 4]
        hexChars[j * 2 + 1] = HEX_ARRAY[v and 0x0F]
    }
    return String(hexChars)
}
