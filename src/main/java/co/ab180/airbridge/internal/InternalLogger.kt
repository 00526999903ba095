package co.ab180.airbridge.internal

import android.util.Log

/** The SDK's log: messages at INFO, shown while the config's log level lets INFO through. */
internal object InternalLogger {
    private const val TAG = "Airbridge"

    @Volatile
    private var level = Log.INFO

    fun setLogLevel(level: Int) {
        this.level = level
    }

    fun log(message: String) {
        if (level <= Log.INFO) {
            Log.i(TAG, message)
        }
    }
}
