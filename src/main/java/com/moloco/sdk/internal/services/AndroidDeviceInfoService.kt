/*
 * Collects a snapshot of device details into a DeviceInfo each time it is invoked. These include
 * build names, OS version, API level, language, carrier name and screen density.
 */
package com.moloco.sdk.internal.services

import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.telephony.TelephonyManager
import androidx.core.content.ContextCompat
import com.moloco.sdk.R
import java.util.Locale

internal class AndroidDeviceInfoService(private val context: Context) : DeviceInfoService {
    /**
     * The tablet flag comes from a boolean resource and is read once, on first use, then reused by
     * every later call.
     */
    private val isTablet: Boolean by lazy {
        context.resources.getBoolean(R.bool.isTablet)
    }

    override suspend operator fun invoke(): DeviceInfo {
        // Null build fields are replaced by empty strings so DeviceInfo always receives non-null
        // text.
        val manufacturer = Build.MANUFACTURER ?: ""
        val model = Build.MODEL ?: ""
        val hardware = Build.HARDWARE ?: ""
        val os = "android"
        val osv = Build.VERSION.RELEASE
        val sdk = Build.VERSION.SDK_INT
        // Only the language part of the default locale is kept, for example "en" for an English
        // (US) locale.
        val locale = Locale.getDefault().language
        val telephonyManager = ContextCompat.getSystemService(context, TelephonyManager::class.java)
        // Return Network Operator if SIM is available, otherwise networkOperatorName will be empty string
        val carrier = telephonyManager?.networkOperatorName ?: ""
        // Density is read from the system-wide resources rather than from the context's resources.
        val density = Resources.getSystem().displayMetrics.density

        return DeviceInfo(manufacturer, model, hardware, isTablet, os, osv, sdk, locale, carrier, density)
    }
}
