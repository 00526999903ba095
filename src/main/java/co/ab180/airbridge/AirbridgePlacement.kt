/*
 * Sends placement clicks and impressions on background coroutines, so the caller never waits on
 * the network. A click opens the redirect's location as a view intent and reports through an
 * optional callback. An impression reports nothing and only logs a failure.
 */
package co.ab180.airbridge

import android.content.Context
import android.content.Intent
import android.net.Uri
import co.ab180.airbridge.internal.EventTracker
import co.ab180.airbridge.internal.InternalLogger
import co.ab180.airbridge.internal.store.ConfigStore
import co.ab180.airbridge.internal.store.DeviceInfoStore
import co.ab180.airbridge.internal.tracking.PlacementRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * A placement's tracking link: a click sends it and opens the deeplink it redirects to, an impression only sends it.
 * Requests carry the device facts, and the device identifiers only while tracking runs.
 */
internal class AirbridgePlacement(
    private val context: Context,
    private val config: AirbridgeConfig,
    private val placementRepository: PlacementRepository,
    private val configStore: ConfigStore,
    private val deviceInfoStore: DeviceInfoStore,
    private val eventTracker: EventTracker,
) {
    /**
     * Returns at once; the callback runs on an IO thread, not the caller's.
     */
    fun click(trackingLink: String, trackingNotStarted: Boolean, callback: AirbridgeCallback<Boolean>?) {
        GlobalScope.launch(Dispatchers.IO) {
            try {
                // A link that does not redirect becomes an exception here, so it reaches onFailure
                // like a network error.
                val deeplink = placementRepository.click(trackingLink, parameters(trackingNotStarted))
                    ?: throw IllegalStateException("The tracking link resolved to no deeplink: $trackingLink")
                // NEW_TASK is needed to start an activity from a context that may not be an
                // activity.
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(deeplink)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                callback?.onSuccess(true)
            } catch (e: Exception) {
                // Also catches a malformed link and an intent that no app can handle.
                callback?.onFailure(e)
            }
            callback?.onComplete()
        }
    }

    fun impression(trackingLink: String, trackingNotStarted: Boolean) {
        GlobalScope.launch(Dispatchers.IO) {
            try {
                placementRepository.impression(trackingLink, parameters(trackingNotStarted))
            } catch (e: Exception) {
                InternalLogger.log("Impression was not sent: $e")
            }
        }
    }

    /**
     * The maps join with +, so an identifier overrides a fact of the same key; with
     * trackingNotStarted true only the facts are sent, for example no uuid or gaid.
     */
    private suspend fun parameters(trackingNotStarted: Boolean): Map<String, String> =
        deviceInfoStore.facts() + if (trackingNotStarted) emptyMap() else eventTracker.getDeviceIdentifiers()
}
