package com.moloco.sdk.internal

import android.util.Log

/**
 * The library's log, written to Android's log under the caller's tag.
 */
internal object MolocoLogger {
    fun debug(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    fun warn(tag: String, msg: String) {
        Log.w(tag, msg)
    }

    fun error(tag: String, msg: String, throwable: Throwable) {
        Log.e(tag, msg, throwable)
    }
}
