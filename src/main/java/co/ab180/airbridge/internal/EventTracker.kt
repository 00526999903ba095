package co.ab180.airbridge.internal

import co.ab180.airbridge.event.Event
import co.ab180.airbridge.internal.c0.DeviceIdProvider
import co.ab180.airbridge.internal.data.repository.EventRepository
import co.ab180.airbridge.internal.store.ConfigStore
import co.ab180.airbridge.internal.store.DeviceAliasManager
import co.ab180.airbridge.internal.store.DeviceInfoStore
import co.ab180.airbridge.internal.tracking.model.EventSource
import co.ab180.airbridge.internal.tracking.model.EventTarget
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.json.JSONObject
import java.io.Closeable
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean

/** Tracking and in-app purchase tracking state, and the recording of events into the event buffer. */
internal interface EventTracker : Closeable {
    fun startTracking()
    fun stopTracking()
    fun isTrackingStarted(): Boolean
    fun startInAppPurchaseTracking()
    fun stopInAppPurchaseTracking()
    fun isInAppPurchaseTrackingStarted(): Boolean

    /** Starts tracking again if it ran when the SDK was disabled. */
    fun restoreTracking()
    fun trackEvent(source: EventSource, target: EventTarget, event: Event)
    fun expireUser()
    fun registerPushToken(token: String)

    /** The device identifiers that events carry: the generated UUID, and the Google ad id where Play services answer. */
    suspend fun getDeviceIdentifiers(): Map<String, String>
}

internal class EventTrackerImpl(
    private val eventRepository: EventRepository,
    private val deviceInfoStore: DeviceInfoStore,
    private val deviceAliasManager: DeviceAliasManager,
    private val deviceIdProvider: DeviceIdProvider,
    private val configStore: ConfigStore,
) : EventTracker {
    private val trackingStarted = AtomicBoolean(false)
    private val inAppPurchaseTrackingStarted = AtomicBoolean(false)

    // One thread records the events; the lock keeps them in the order they were tracked while one waits for the ad id
    private val dispatcher = Executors.newSingleThreadExecutor().asCoroutineDispatcher()
    private val scope = CoroutineScope(dispatcher)
    private val recording = Mutex()

    override fun startTracking() {
        trackingStarted.set(true)
        configStore.isTrackingStarted = true
    }

    override fun stopTracking() {
        trackingStarted.set(false)
        configStore.isTrackingStarted = false
    }

    override fun isTrackingStarted(): Boolean = trackingStarted.get()

    override fun startInAppPurchaseTracking() = inAppPurchaseTrackingStarted.set(true)

    override fun stopInAppPurchaseTracking() = inAppPurchaseTrackingStarted.set(false)

    override fun isInAppPurchaseTrackingStarted(): Boolean = inAppPurchaseTrackingStarted.get()

    override fun restoreTracking() {
        if (configStore.isTrackingStarted) startTracking()
    }

    override fun trackEvent(source: EventSource, target: EventTarget, event: Event) {
        if (!isTrackingStarted()) {
            InternalLogger.log("The Event will be ignored because tracking is not started")
            return
        }
        // The user and the aliases are those of the moment the event is tracked
        val user = listOfNotNull(eventRepository.userId?.let { "id" to it }, eventRepository.userEmail?.let { "email" to it }).toMap()
        val deviceAlias = deviceAliasManager.getDeviceAlias()
        val timestamp = System.currentTimeMillis()
        scope.launch {
            recording.withLock {
                val payload = JSONObject()
                    .put("source", source.name)
                    .put("target", target.name)
                    .put("category", event.category)
                    .put("action", event.action)
                    .put("label", event.label)
                    .put("value", event.value)
                    .put("information", event.information?.let { JSONObject(it) })
                    .put("option", event.option?.let { JSONObject(it) })
                    .put("timestamp", timestamp)
                    .put("user", JSONObject(user))
                    .put("deviceAlias", JSONObject(deviceAlias))
                    .put("device", JSONObject(deviceInfoStore.facts() + getDeviceIdentifiers()))
                eventRepository.save(payload.toString())
            }
        }
    }

    override fun expireUser() {
        eventRepository.userId = null
        eventRepository.userEmail = null
    }

    override fun registerPushToken(token: String) {
        configStore.pushToken = token
        trackEvent(EventSource.SDK, EventTarget.SYSTEM, Event(PUSH_TOKEN_CATEGORY, information = mapOf("token" to token)))
    }

    override suspend fun getDeviceIdentifiers(): Map<String, String> {
        val googleAdId = deviceIdProvider.getGoogleAdvertisingIdInfo()?.id
        return listOfNotNull("uuid" to deviceIdProvider.getUUID(), googleAdId?.let { "gaid" to it }).toMap()
    }

    // Events already tracked are still recorded: a last job queues on the lock behind them, and the thread ends after it
    override fun close() {
        scope.launch { recording.withLock {} }.invokeOnCompletion { dispatcher.close() }
    }

    companion object {
        const val PUSH_TOKEN_CATEGORY = "push_token"
        const val APP_OPEN_CATEGORY = "app_open"
    }
}
