/*
 * Checks that toMD5 gives the uppercase hex MD5 digest and that toHex writes each byte as two
 * digits, negative bytes included.
 */
package com.moloco.sdk.internal

import org.junit.Assert.assertEquals
import org.junit.Test

class StringTest {
    @Test
    fun md5IsTheUpperCaseHexDigest() {
        assertEquals("900150983CD24FB0D6963F7D28E17F72", "abc".toMD5())
        assertEquals("00FF7F80", byteArrayOf(0, -1, 127, -128).toHex())
    }
}
