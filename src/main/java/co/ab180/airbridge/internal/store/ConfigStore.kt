package co.ab180.airbridge.internal.store

import android.content.Context

/** What the SDK keeps across launches: the push token, and whether tracking ran before the SDK was disabled. */
internal class ConfigStore(context: Context) {
    private val prefs = context.getSharedPreferences("airbridge_config", Context.MODE_PRIVATE)

    var pushToken: String?
        get() = prefs.getString("push_token", null)
        set(value) = prefs.edit().putString("push_token", value).apply()

    var isTrackingStarted: Boolean
        get() = prefs.getBoolean("tracking_started", false)
        set(value) = prefs.edit().putBoolean("tracking_started", value).apply()
}
