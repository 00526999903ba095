/*
 * Turns a web page's JSON event into an Event and passes it to the tracker as a web event aimed at
 * the user. It first checks the page's host against an allow list built once from the constructor
 * string.
 */
package co.ab180.airbridge.internal.hybrid

import android.webkit.JavascriptInterface
import co.ab180.airbridge.event.Event
import co.ab180.airbridge.internal.EventTracker
import co.ab180.airbridge.internal.InternalLogger
import co.ab180.airbridge.internal.data.repository.EventRepository
import co.ab180.airbridge.internal.tracking.model.EventSource
import co.ab180.airbridge.internal.tracking.model.EventTarget
import org.json.JSONObject

/**
 * Injected into a web view as `AirbridgeNative`. A page calls `AirbridgeNative.trackEvent(JSON.stringify(
 * {host: location.hostname, category, action, label, value, information, option}))`; events of pages outside
 * [hostDomains] (comma-separated) are dropped.
 */
internal class AirbridgeJavascriptInterface(
    hostDomains: String,
    private val eventRepository: EventRepository,
    private val eventTracker: EventTracker,
) {
    /**
     * For "a.com, b.com," the list is [a.com, b.com]; blank entries are dropped, so an empty
     * string allows no host.
     */
    private val hosts = hostDomains.split(',').map { it.trim() }.filter { it.isNotEmpty() }

    @JavascriptInterface
    fun trackEvent(payload: String) {
        val json = JSONObject(payload)
        if (json.optString("host") !in hosts) {
            InternalLogger.log("The web event will be ignored because its host is not one of $hosts")
            return
        }
        // Category must be present or getString throws; an empty action or label becomes null, and
        // value is read as a double, so 3 becomes 3.0.
        eventTracker.trackEvent(
            EventSource.WEB,
            EventTarget.USER,
            Event(
                json.getString("category"),
                json.optString("action").ifEmpty { null },
                json.optString("label").ifEmpty { null },
                if (json.has("value")) json.getDouble("value") else null,
                json.optJSONObject("information")?.toMap(),
                json.optJSONObject("option")?.toMap()
            )
        )
    }

    /**
     * Values keep their org.json types, so nested objects and arrays stay JSONObject and
     * JSONArray.
     */
    private fun JSONObject.toMap(): Map<String, Any> = keys().asSequence().associateWith { get(it) }
}
