/*
 * Keeps each alias as a string in a preferences file of its own, so reading returns every entry
 * and clearing wipes only the aliases.
 */
package co.ab180.airbridge.internal.store

import android.content.Context

/** Device aliases, kept across launches and carried by events. */
internal class DeviceAliasManager(context: Context) {
    private val prefs = context.getSharedPreferences("airbridge_device_alias", Context.MODE_PRIVATE)

    fun getDeviceAlias(): Map<String, String> = prefs.all.mapValues { it.value.toString() }

    fun setDeviceAlias(alias: String, value: String) = prefs.edit().putString(alias, value).apply()

    fun removeDeviceAlias(key: String) = prefs.edit().remove(key).apply()

    fun clearDeviceAlias() = prefs.edit().clear().apply()
}
