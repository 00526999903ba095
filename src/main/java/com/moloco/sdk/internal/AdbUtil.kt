/*
 * Reads an Android system property by reflection on the hidden SystemProperties class and uses it
 * as a flag for showing logs. Any lookup failure or empty value counts as absent.
 */
package com.moloco.sdk.internal

import android.text.TextUtils

private object AdbUtil {

    private fun getSystemProperty(key: String): String? {
        return try {
            val systemProperties = Class.forName("android.os.SystemProperties")
            val getMethod = systemProperties.getMethod("get", String::class.java)
            val value = getMethod.invoke(null, key) as String
            if (TextUtils.isEmpty(value)) {
                null
            } else {
                value
            }
        } catch (e: Exception) {
            null
        }
    }

    fun canShowLogs(
        key: String
    ): Boolean {
        // A null value, or anything but "true" in any case, gives false.
        return getSystemProperty(key).toBoolean()
    }
}
