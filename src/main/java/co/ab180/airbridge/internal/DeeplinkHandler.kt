package co.ab180.airbridge.internal

import android.content.Intent
import android.net.Uri
import co.ab180.airbridge.AirbridgeCallback

/** Finds an intent's deeplink: its data URI, an app scheme or an http(s) link on one of the custom domains. */
internal class DeeplinkHandler(private val customDomains: List<String>) {
    fun getDeeplink(intent: Intent, callback: AirbridgeCallback<Uri>) {
        val uri = intent.data
        if (uri != null && (uri.scheme !in WEB_SCHEMES || uri.host in customDomains)) {
            callback.onSuccess(uri)
        }
        callback.onComplete()
    }

    private companion object {
        val WEB_SCHEMES = setOf("http", "https")
    }
}
