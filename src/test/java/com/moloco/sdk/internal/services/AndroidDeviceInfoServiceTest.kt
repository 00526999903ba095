/*
 * Fakes the build fields and the carrier name under Robolectric, then checks the DeviceInfo the
 * service reports, first with the default resource qualifiers and again after switching to a
 * French, 600dp-wide, xhdpi configuration.
 */
package com.moloco.sdk.internal.services

import android.content.Context
import android.os.Build
import android.telephony.TelephonyManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild

@RunWith(RobolectricTestRunner::class)
class AndroidDeviceInfoServiceTest {
    @Test
    fun readsTheDeviceAndTheTabletFlagFromResources() = runBlocking {
        val context: Context = RuntimeEnvironment.getApplication()
        ShadowBuild.setManufacturer("Acme")
        ShadowBuild.setModel("Phone 1")
        ShadowBuild.setHardware("acme-chip")
        shadowOf(context.getSystemService(TelephonyManager::class.java)).setNetworkOperatorName("Carrier One")

        val phone = AndroidDeviceInfoService(context)()
        // With the default qualifiers the device is not a tablet, the language is en and the
        // density is 1.
        assertEquals(
            DeviceInfo("Acme", "Phone 1", "acme-chip", false, "android", Build.VERSION.RELEASE, 35, "en", "Carrier One", 1f),
            phone
        )

        // sw600dp is expected to turn the tablet flag on and xhdpi to double the density, so both
        // follow the current resource configuration.
        RuntimeEnvironment.setQualifiers("fr-sw600dp-xhdpi")
        val tablet = AndroidDeviceInfoService(context)()
        assertEquals(listOf(true, "fr", 2f), listOf(tablet.isTablet, tablet.language, tablet.screenDensity))
    }
}
