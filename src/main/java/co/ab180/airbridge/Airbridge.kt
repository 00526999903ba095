package co.ab180.airbridge

import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import co.ab180.airbridge.event.Event
import co.ab180.airbridge.event.StandardEventCategory
import co.ab180.airbridge.internal.AttributionProvider
import co.ab180.airbridge.internal.DeeplinkHandler
import co.ab180.airbridge.internal.EventTracker
import co.ab180.airbridge.internal.InternalLogger
import co.ab180.airbridge.internal.c0.DeviceIdProvider
import co.ab180.airbridge.internal.c0.InstallReferrerProvider
import co.ab180.airbridge.internal.tracking.model.EventSource
import co.ab180.airbridge.internal.tracking.model.EventTarget
import co.ab180.airbridge.internal.tracking.PlacementRepository
import co.ab180.airbridge.internal.store.ConfigStore
import co.ab180.airbridge.internal.store.DeviceAliasManager
import co.ab180.airbridge.internal.store.DeviceInfoStore
import co.ab180.airbridge.internal.data.repository.EventRepository
import co.ab180.airbridge.internal.hybrid.AirbridgeJavascriptInterface
import co.ab180.airbridge.throwable.AirbridgeSDKNotInitializedException
import org.koin.core.Koin
import java.util.concurrent.atomic.AtomicBoolean

object Airbridge {

    private val instance = AirbridgeInstance()
    /**
     * Every public entry point checks this flag first and throws
     * AirbridgeSDKNotInitializedException while it is false.
     */
    private val sdkInitialized = AtomicBoolean(false)

    private fun koin(): Koin = instance.koin

    /**
     * Initialize the Airbridge SDK.
     */
    @JvmStatic
    @Synchronized
    fun init(application: Application, config: AirbridgeConfig) {
        // Calls are serialized and the flag is set only once instance.init has finished, so other
        // threads never see a half-built container. Later calls return silently, and any
        // different config they pass is ignored.
        if (sdkInitialized.get()) {
            return
        }

        instance.init(application, config)
        sdkInitialized.set(true)
    }

    /**
     * Return whether the SDK is enabled or not.
     */
    @JvmStatic
    fun isSDKEnabled(): Boolean {
        // Throws rather than returning false before init.
        if (!sdkInitialized.get()) {
            throw AirbridgeSDKNotInitializedException()
        }
        return instance.isSdkEnabled()
    }

    /**
     * Enable the SDK.
     */
    @JvmStatic
    fun enableSDK() {
        if (!sdkInitialized.get()) {
            throw AirbridgeSDKNotInitializedException()
        }
        instance.enableSDK()
    }

    /**
     * Disable the SDK.
     */
    @JvmStatic
    fun disableSDK() {
        if (!sdkInitialized.get()) {
            throw AirbridgeSDKNotInitializedException()
        }
        instance.disableSDK()
    }

    /**
     * Enable or disable the SDK.
     */
    @JvmStatic
    fun setSDKEnabled(enabled: Boolean) {
        if (!sdkInitialized.get()) {
            throw AirbridgeSDKNotInitializedException()
        }
        // Delegates to the public methods, which repeat the init check.
        if (enabled) {
            enableSDK()
        } else {
            disableSDK()
        }
    }

    /**
     * Return whether tracking is enabled or not.
     */
    @JvmStatic
    fun isTrackingEnabled(): Boolean {
        if (!sdkInitialized.get()) {
            throw AirbridgeSDKNotInitializedException()
        }
        // Reports the tracking-started state.
        return instance.isTrackingStarted()
    }

    /**
     * Start data collection and tracking process.
     */
    @JvmStatic
    fun startTracking() {
        if (!sdkInitialized.get()) {
            throw AirbridgeSDKNotInitializedException()
        }
        instance.startTracking()
    }

    /**
     * Stop tracking process immediately.
     */
    @JvmStatic
    fun stopTracking() {
        if (!sdkInitialized.get()) {
            throw AirbridgeSDKNotInitializedException()
        }
        instance.stopTracking()
    }

    /**
     * Return whether Airbridge's in-app purchase integration is enabled or not.
     */
    @ExperimentalAirbridgeApi
    @JvmStatic
    fun isInAppPurchaseTrackingEnabled(): Boolean {
        if (!sdkInitialized.get()) {
            throw AirbridgeSDKNotInitializedException()
        }
        return instance.isInAppPurchaseTrackingStarted()
    }

    /**
     * Start in-app purchase tracking process.
     */
    @ExperimentalAirbridgeApi
    @JvmStatic
    fun startInAppPurchaseTracking() {
        if (!sdkInitialized.get()) {
            throw AirbridgeSDKNotInitializedException()
        }
        instance.startInAppPurchaseTracking()
    }

    /**
     * Stop in-app purchase tracking process.
     */
    @ExperimentalAirbridgeApi
    @JvmStatic
    fun stopInAppPurchaseTracking() {
        if (!sdkInitialized.get()) {
            throw AirbridgeSDKNotInitializedException()
        }
        instance.stopInAppPurchaseTracking()
    }

    /**
     * Returns the current user, or a no-op user when the SDK is disabled.
     *
     * To change user information, use [AirbridgeUser]'s object methods.
     */
    @JvmStatic
    fun getCurrentUser(): AirbridgeUser {
        if (!sdkInitialized.get()) {
            throw AirbridgeSDKNotInitializedException()
        }

        // A disabled SDK yields a no-op user instead of an exception, so callers need no separate
        // enabled check.
        if (!instance.isSdkEnabled()) {
            return AirbridgeUserNullImpl()
        }

        // A new wrapper is created on every call.
        return AirbridgeUserImpl(
            koin().get<EventRepository>()
        )
    }

    /**
     * Returns [AirbridgeDeviceInfo], where you can modify your device information.
     * It is also possible to retrieve the UUID by calling [AirbridgeDeviceInfo.getAirbridgeGeneratedUUID].
     */
    @JvmStatic
    fun getDeviceInfo(): AirbridgeDeviceInfo {
        if (!sdkInitialized.get()) {
            throw AirbridgeSDKNotInitializedException()
        }

        // A disabled SDK yields a no-op device info object instead of an exception.
        if (!instance.isSdkEnabled()) {
            return AirbridgeDeviceInfoNullImpl()
        }

        return AirbridgeDeviceInfoImpl(
            koin().get<DeviceIdProvider>(),
            koin().get<InstallReferrerProvider>(),
            koin().get<AttributionProvider>(),
            koin().get<DeviceAliasManager>()
        )
    }

    /**
     * Returns the [AirbridgeLifecycleIntegration] of the SDK instance, or null when the SDK is not initialized.
     */
    internal fun getLifecycleIntegration(): AirbridgeLifecycleIntegration? {
        // Returns null instead of throwing, so internal callers may run before init.
        if (!sdkInitialized.get()) {
            return null
        }

        return instance.getLifecycleIntegration()
    }

    /**
     * Returns whether in-app purchase integraion with Airbridge is enbaled or not
     */
    internal fun isInAppPurchaseIntegrationEnabled(): Boolean {
        // Reports false before init instead of throwing.
        return if (!sdkInitialized.get()) {
            false
        } else instance.isInAppPurchaseTrackingStarted()
    }

    /**
     * Expire the current user.
     */
    @JvmStatic
    fun expireUser() {
        if (!sdkInitialized.get()) {
            throw AirbridgeSDKNotInitializedException()
        }

        if (!instance.isSdkEnabled()) {
            return
        }

        // Does nothing when disabled.
        koin().get<EventTracker>().expireUser()
    }

    /**
     * Track a user defined event.
     *
     * @param event Event to be tracked.
     */
    @JvmStatic
    fun trackEvent(event: Event) {
        if (!sdkInitialized.get()) {
            throw AirbridgeSDKNotInitializedException()
        }

        // When disabled, the event is dropped silently. When enabled but tracking is stopped, it
        // is logged and then dropped.
        if (!instance.isSdkEnabled()) {
            return
        }

        if (!instance.isTrackingStarted()) {
            InternalLogger.log("The Event will be ignored because tracking is not started")
            return
        }

        koin().get<EventTracker>().trackEvent(
            EventSource.UNDEFINED,
            EventTarget.USER,
            event
        )
    }

    /**
     * Track a user defined event.
     *
     * For detailed information about event parameters, see [Event].
     */
    @JvmStatic
    @JvmOverloads
    fun trackEvent(
        category: String,
        action: String? = null,
        label: String? = null,
        value: Number? = null,
        information: Map<String, Any>? = null,
        option: Map<String, Any>? = null
    ) {
        // Routes through trackEvent(Event), so the same init, enabled and tracking checks apply.
        trackEvent(
            Event(
                category,
                action,
                label,
                value,
                information,
                option
            )
        )
    }

    /**
     * Track a standard defined event.
     *
     * For detailed information about event parameters, see [Event].
     */
    @JvmStatic
    @JvmOverloads
    fun trackEvent(
        standardCategory: StandardEventCategory,
        action: String? = null,
        label: String? = null,
        value: Number? = null,
        information: Map<String, Any>? = null,
        option: Map<String, Any>? = null
    ) {
        // Same routing as the string-category overload.
        trackEvent(
            Event(
                standardCategory,
                action,
                label,
                value,
                information,
                option
            )
        )
    }

    /**
     * Resolve the deeplink of the given intent and pass it to the callback.
     */
    @JvmStatic
    fun getDeeplink(intent: Intent, callback: AirbridgeCallback<Uri>) {
        if (!sdkInitialized.get()) {
            throw AirbridgeSDKNotInitializedException()
        }

        // When disabled, this returns without ever invoking the callback, so callers must not wait
        // on it.
        if (!instance.isSdkEnabled()) {
            return
        }

        koin().get<DeeplinkHandler>().getDeeplink(intent, callback)
    }

    /**
     * Set a device alias.
     */
    @JvmStatic
    fun setDeviceAlias(key: String, value: String) {
        // Goes through getDeviceInfo, so this throws before init. When disabled, it acts on
        // AirbridgeDeviceInfoNullImpl.
        getDeviceInfo().setDeviceAlias(key, value)
    }

    /**
     * Remove a device alias.
     */
    @JvmStatic
    fun removeDeviceAlias(key: String) {
        getDeviceInfo().removeDeviceAlias(key)
    }

    /**
     * Clear all device aliases.
     */
    @JvmStatic
    fun clearDeviceAlias() {
        getDeviceInfo().clearDeviceAlias()
    }

    /**
     * Retrieve Airbridge generated UUID associated with the host device.
     *
     * @return [Boolean] value of whether UUID retrieval succeeded
     */
    @JvmStatic
    fun fetchAirbridgeGeneratedUUID(success: OnSuccess<String>): Boolean {
        if (!sdkInitialized.get()) {
            throw AirbridgeSDKNotInitializedException()
        }

        // Returns false without calling success when disabled. Otherwise success runs
        // synchronously on the caller's thread before true is returned.
        if (!instance.isSdkEnabled()) {
            return false
        }

        success.invoke(getDeviceInfo().getAirbridgeGeneratedUUID())

        return true
    }

    /**
     * Inject the Airbridge javascript interface into the given web view.
     */
    @JvmStatic
    fun setJavascriptInterface(view: WebView, hostDomains: String) {
        if (!sdkInitialized.get()) {
            throw AirbridgeSDKNotInitializedException()
        }

        if (!instance.isSdkEnabled()) {
            return
        }

        // Page scripts reach this object under the name "AirbridgeNative". By WebView rules, the
        // object only becomes visible after the next page load.
        view.addJavascriptInterface(
            AirbridgeJavascriptInterface(
                hostDomains,
                koin().get<EventRepository>(),
                koin().get<EventTracker>()
            ),
            "AirbridgeNative"
        )

        InternalLogger.log("Javascript interface has been injected ($hostDomains)")
    }

    @JvmStatic
    fun click(deeplink: String) {
        // Forwards with no callback.
        click(deeplink, null)
    }

    @JvmStatic
    fun click(deeplink: String, callback: AirbridgeCallback<Boolean>?) {
        // When disabled, the callback is never invoked.
        if (!sdkInitialized.get()) {
            throw AirbridgeSDKNotInitializedException()
        }

        if (!instance.isSdkEnabled()) {
            return
        }

        // A new AirbridgePlacement is built per call. Unlike trackEvent, a stopped tracking state
        // does not drop the click. It is passed on as a flag that is true when tracking has not
        // started.
        AirbridgePlacement(
            koin().get<Context>(),
            koin().get<AirbridgeConfig>(),
            koin().get<PlacementRepository>(),
            koin().get<ConfigStore>(),
            koin().get<DeviceInfoStore>(),
            koin().get<EventTracker>()
        ).click(deeplink, !instance.isTrackingStarted(), callback)
    }

    @JvmStatic
    fun impression(deeplink: String) {
        if (!sdkInitialized.get()) {
            throw AirbridgeSDKNotInitializedException()
        }

        if (!instance.isSdkEnabled()) {
            return
        }

        // Same as click: the flag is true when tracking has not started.
        AirbridgePlacement(
            koin().get<Context>(),
            koin().get<AirbridgeConfig>(),
            koin().get<PlacementRepository>(),
            koin().get<ConfigStore>(),
            koin().get<DeviceInfoStore>(),
            koin().get<EventTracker>()
        ).impression(deeplink, !instance.isTrackingStarted())
    }

    /**
     * Register push token.
     */
    @JvmStatic
    fun registerPushToken(token: String) {
        if (!sdkInitialized.get()) {
            throw AirbridgeSDKNotInitializedException()
        }

        // When disabled, the token is dropped without logging.
        if (!instance.isSdkEnabled()) {
            return
        }

        koin().get<EventTracker>().registerPushToken(token)
    }

}
