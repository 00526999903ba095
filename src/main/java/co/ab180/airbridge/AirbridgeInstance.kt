/*
 * Wires the SDK's internal components into a Koin container and drives them through the enable,
 * disable and tracking start/stop calls. init starts Koin with the Application, Context and
 * AirbridgeConfig, then, if the config enables the SDK, loadModules registers the internal
 * singletons and runs the one-time setupSdk before any tracking starts. disableSDK closes every
 * singleton bound as Closeable and unloads that module, and enableSDK builds a fresh one. The
 * sdkEnabled flag gates every public tracking call, and init must run first because every method
 * reads the lateinit koin.
 */
package co.ab180.airbridge

import android.app.Application
import android.content.Context
import android.database.sqlite.SQLiteDatabase

import co.ab180.airbridge.internal.AttributionProvider
import co.ab180.airbridge.internal.DeeplinkHandler
import co.ab180.airbridge.internal.EventTracker
import co.ab180.airbridge.internal.EventTrackerImpl
import co.ab180.airbridge.internal.InternalLogger
import co.ab180.airbridge.internal.SdkLifecycle
import co.ab180.airbridge.internal.c0.DeviceIdProvider
import co.ab180.airbridge.internal.c0.InstallReferrerProvider
import co.ab180.airbridge.internal.data.EventDatabase
import co.ab180.airbridge.internal.data.repository.EventRepository
import co.ab180.airbridge.internal.data.repository.EventRepositoryImpl
import co.ab180.airbridge.internal.signature.SdkSignature
import co.ab180.airbridge.internal.store.ConfigStore
import co.ab180.airbridge.internal.store.DeviceAliasManager
import co.ab180.airbridge.internal.store.DeviceInfoStore
import co.ab180.airbridge.internal.tracking.PlacementRepository
import co.ab180.airbridge.internal.tracking.PlacementRepositoryImpl
import okhttp3.OkHttpClient
import org.koin.core.Koin
import org.koin.core.context.loadKoinModules
import org.koin.core.context.startKoin
import org.koin.core.context.unloadKoinModules
import org.koin.core.module.Module
import org.koin.dsl.binds
import org.koin.dsl.module

import java.io.Closeable
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

class AirbridgeInstance : AirbridgeInterface {
    /**
     * Holds the module built by loadModules so that unloadModules removes exactly that module; it
     * is null before the first load and after an unload.
     */
    private var koinModule: Module? = null

    /**
     * enableSDK and disableSDK flip this with getAndSet, so a repeated call returns early instead
     * of loading or unloading the modules twice.
     */
    private val sdkEnabled = AtomicBoolean(false)

    // Guards the one-time setup that follows the first module load
    private val postLoadDone = AtomicBoolean(false)

    private val counter = AtomicInteger(0)

    private val sdkLifecycle = SdkLifecycle()

    /**
     * Assigned only in init; any method that reads it before init throws
     * UninitializedPropertyAccessException.
     */
    lateinit var koin: Koin
        private set

    /**
     * Builds a new module on every call, so enableSDK after disableSDK gets new singletons. The
     * config comes from init's configModule, which is never unloaded, so it stays resolvable
     * across cycles.
     */
    private fun loadModules() {
        val config = koin.get<AirbridgeConfig>()
        koinModule = module {
            single<DeviceInfoStore> { DeviceInfoStore(get<Context>()) }
            single<DeviceAliasManager> { DeviceAliasManager(get<Context>()) }
            single<EventDatabase> {
                EventDatabase(get<Context>())
            }
            single<EventRepository> {
                EventRepositoryImpl(get<EventDatabase>())
            }
            // Placement clicks read the tracking link's redirect, so the client must not follow it.
            single<OkHttpClient> { OkHttpClient.Builder().followRedirects(false).build() }
            single<PlacementRepository> {
                PlacementRepositoryImpl(
                    config.name,
                    config.token,
                    get<OkHttpClient>()
                )
            }
            // The binds clause also registers this singleton under the listed types; listing
            // Closeable is what lets unloadModules find it through getAll<Closeable>().
            single<DeviceIdProvider> {
                DeviceIdProvider(get<Context>())
            } binds arrayOf(Closeable::class)
            single<AttributionProvider> { AttributionProvider(get<InstallReferrerProvider>()) }
            single<InstallReferrerProvider> {
                InstallReferrerProvider(get<Context>())
            } binds arrayOf(Closeable::class)
            single<DeeplinkHandler> {
                DeeplinkHandler(config.customDomains)
            }
            single<ConfigStore> { ConfigStore(get<Context>()) }
            single<EventTrackerImpl> {
                EventTrackerImpl(get(), get(), get(), get(), get())
            } binds arrayOf(EventTracker::class, Closeable::class)
        }
        koinModule?.let { loadKoinModules(it) }
        setupSdk()
    }

    private fun setupSdk() {
        // getAndSet lets only the first loadModules run this setup; later enableSDK calls reload
        // the modules but skip it.
        if (postLoadDone.getAndSet(true)) {
            return
        }
        val config = koin.get<AirbridgeConfig>()
        // Deletes every row of the "event" table, at most once per instance, when the config asks
        // for it.
        if (config.isResetEventBufferEnabled) {
            val database: SQLiteDatabase = koin.get<EventDatabase>().writableDatabase
            database.delete("event", null, null)
            database.close()
        }
        koin.get<DeviceInfoStore>().collect(koin.get<Context>(), "2.27.0")
        if (config.isSDKSignatureSecretEnabled) {
            SdkSignature.setSecret(config.secretId, config.secretKey)
        }
    }

    private fun unloadModules() {
        // Closing every singleton bound as Closeable before unloading means the next loadModules
        // starts from new instances rather than reused ones.
        for (closeable in koin.getAll<Closeable>()) {
            closeable.close()
        }
        koinModule?.let { unloadKoinModules(it) }
        koinModule = null
    }

    /**
     * getOrNull yields null instead of throwing, so these queries answer null or false after init
     * even while the SDK is disabled and its module is unloaded.
     */
    fun getLifecycleIntegration(): AirbridgeLifecycleIntegration? {
        return koin.getOrNull<AirbridgeConfig>()?.lifecycleIntegration
    }

    fun isInAppPurchaseTrackingStarted(): Boolean {
        return koin.getOrNull<EventTracker>()?.isInAppPurchaseTrackingStarted() ?: false
    }

    fun isSdkEnabled(): Boolean {
        return sdkEnabled.get()
    }

    fun isTrackingStarted(): Boolean {
        return koin.getOrNull<EventTracker>()?.isTrackingStarted() ?: false
    }

    /**
     * sdkLifecycle.setEnabled receives the enabled flag in both branches. When both config flags are set,
     * in-app purchase tracking starts before tracking.
     */
    override fun init(application: Application, config: AirbridgeConfig) {
        koin = startKoin {
            val androidModule = module {
                single<Application> { application }
                single<Context> { application }
            }
            val configModule = module {
                single<AirbridgeConfig> { config }
            }
            modules(androidModule, configModule)
        }.koin
        InternalLogger.setLogLevel(config.logLevel)
        sdkEnabled.set(config.isSdkEnabled)
        if (isSdkEnabled()) {
            loadModules()
            sdkLifecycle.setEnabled(application, isSdkEnabled())
            if (config.isInAppPurchaseTrackingEnabled) {
                startInAppPurchaseTracking()
            }
            if (config.isAutoStartTrackingEnabled) {
                startTracking()
            }
        } else {
            sdkLifecycle.setEnabled(application, isSdkEnabled())
        }
    }

    /**
     * While disabled, the call returns with no effect. Once tracking has started, a repeat call
     * only passes a message to InternalLogger.log.
     */
    override fun startInAppPurchaseTracking() {
        if (!sdkEnabled.get()) {
            return
        }
        if (isInAppPurchaseTrackingStarted()) {
            InternalLogger.log("Airbridge SDK already started in-app purchase tracking")
            return
        }
        koin.get<EventTracker>().startInAppPurchaseTracking()
    }

    override fun startTracking() {
        if (!sdkEnabled.get()) {
            return
        }
        if (isTrackingStarted()) {
            InternalLogger.log("Airbridge SDK already started tracking")
            return
        }
        koin.get<EventTracker>().startTracking()
    }

    override fun disableSDK() {
        if (!sdkEnabled.getAndSet(false)) {
            return
        }
        // sdkLifecycle.setEnabled is called before unloadModules, while koin can still resolve the
        // Application.
        sdkLifecycle.setEnabled(koin.get<Application>(), false)
        unloadModules()
    }

    override fun enableSDK() {
        // The flag is set before loadModules so that the startInAppPurchaseTracking and
        // startTracking calls below pass their enabled check.
        if (sdkEnabled.getAndSet(true)) {
            return
        }
        sdkLifecycle.setEnabled(koin.get<Application>(), true)
        loadModules()
        val config = koin.get<AirbridgeConfig>()
        if (config.isInAppPurchaseTrackingEnabled) {
            startInAppPurchaseTracking()
        }
        if (config.isAutoStartTrackingEnabled) {
            startTracking()
        } else {
            koin.get<EventTracker>().restoreTracking()
        }
    }

    override fun stopInAppPurchaseTracking() {
        if (!sdkEnabled.get()) {
            return
        }
        // Mirrors startInAppPurchaseTracking: it does nothing while disabled and returns after a
        // message to InternalLogger.log when tracking is not running.
        if (!isInAppPurchaseTrackingStarted()) {
            InternalLogger.log("Airbridge SDK already stopped in-app purchase tracking")
            return
        }
        koin.get<EventTracker>().stopInAppPurchaseTracking()
    }

    override fun stopTracking() {
        if (!sdkEnabled.get()) {
            return
        }
        // Passes a message to InternalLogger.log when tracking has not started, then still calls
        // stopTracking.
        if (!isTrackingStarted()) {
            InternalLogger.log("Airbridge SDK already stopped tracking")
        }
        koin.get<EventTracker>().stopTracking()
    }
}
