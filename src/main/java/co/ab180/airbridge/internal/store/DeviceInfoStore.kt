/*
 * Stores the facts in a preferences file that facts reads whole; before the first collect, the map
 * is empty.
 */
package co.ab180.airbridge.internal.store

import android.content.Context

/** Device, app and SDK-version facts, collected at setup and kept across launches; events and placement requests carry them. */
internal class DeviceInfoStore(context: Context) {
    private val prefs = context.getSharedPreferences("airbridge_device_info", Context.MODE_PRIVATE)

    /**
     * Each call overwrites every key; a null versionName is stored as "".
     */
    fun collect(context: Context, sdkVersion: String) {
        val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        prefs.edit()
            .putString("sdk_version", sdkVersion)
            .putString("package_name", context.packageName)
            .putString("app_version", packageInfo.versionName ?: "")
            .putString("os_version", android.os.Build.VERSION.RELEASE)
            .putString("model", android.os.Build.MODEL)
            .putString("manufacturer", android.os.Build.MANUFACTURER)
            .putString("locale", java.util.Locale.getDefault().toLanguageTag())
            .apply()
    }

    /**
     * apply updates the in-memory preferences at once, so this sees a collect that has just run.
     */
    fun facts(): Map<String, String> = prefs.all.mapValues { it.value.toString() }
}
