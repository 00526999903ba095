/*
 * Removes the app's own package and checks the service then returns empty name, package and
 * version. It then reinstalls the package with version 2.7.0 and checks that the same service
 * instance now returns filled values, so a failed lookup is not cached.
 */
package com.moloco.sdk.internal.services

import android.content.Context
import android.content.pm.PackageInfo
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppInfoServiceImplTest {
    @Test
    fun failedLookupGivesEmptyFieldsAndIsRetried() = runBlocking {
        val context: Context = RuntimeEnvironment.getApplication()
        val packages = shadowOf(context.packageManager)
        val service = AppInfoServiceImpl(context)

        packages.removePackage(context.packageName)
        assertEquals(AppInfo("", "", ""), service())

        packages.installPackage(PackageInfo().apply {
            packageName = context.packageName
            versionName = "2.7.0"
            applicationInfo = context.applicationInfo
        })
        assertEquals(AppInfo("Cat Snack Bar", "com.tree.idle.catsnackbar", "2.7.0"), service())
    }
}
