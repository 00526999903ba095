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

import co.ab180.airbridge.internal.a_2
import co.ab180.airbridge.internal.b_2
import co.ab180.airbridge.internal.f0.l_2
import co.ab180.airbridge.internal.n_2
import co.ab180.airbridge.internal.q_2
import co.ab180.airbridge.internal.signature.e_2
import co.ab180.airbridge.internal.v_2
import co.ab180.dependencies.org.koin.core.Koin
import co.ab180.dependencies.org.koin.core.context.loadKoinModules
import co.ab180.dependencies.org.koin.core.context.startKoin
import co.ab180.dependencies.org.koin.core.context.unloadKoinModules
import co.ab180.dependencies.org.koin.core.module.Module
import co.ab180.dependencies.org.koin.dsl.binds
import co.ab180.dependencies.org.koin.dsl.module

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

    private val sdkLifecycle = n_2()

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
            single<co.ab180.airbridge.internal.d0.b.a_2> { co.ab180.airbridge.internal.d0.b.b_2() }
            single<co.ab180.airbridge.internal.d0.a.a_2> {
                co.ab180.airbridge.internal.d0.a.a_2(get<Context>())
            }
            single<co.ab180.airbridge.internal.d0.a.c_2> {
                co.ab180.airbridge.internal.d0.a.d_2(get<co.ab180.airbridge.internal.d0.a.a_2>())
            }
            single<co.ab180.airbridge.internal.b0.c_2> { co.ab180.airbridge.internal.b0.d_2() }
            single<co.ab180.airbridge.internal.b0.a_2> {
                co.ab180.airbridge.internal.b0.b_2(
                    config.name,
                    config.token,
                    get<co.ab180.airbridge.internal.b0.c_2>()
                )
            }
            // The binds clause also registers this singleton under the listed types; listing
            // Closeable is what lets unloadModules find it through getAll<Closeable>().
            single<co.ab180.airbridge.internal.c0.f_2> {
                co.ab180.airbridge.internal.c0.f_2()
            } binds arrayOf(co.ab180.airbridge.internal.c0.e_2::class, Closeable::class)
            single<co.ab180.airbridge.internal.c0.b_2> { co.ab180.airbridge.internal.c0.c_2() }
            single<co.ab180.airbridge.internal.c0.h_2> {
                co.ab180.airbridge.internal.c0.h_2()
            } binds arrayOf(co.ab180.airbridge.internal.c0.g_2::class, Closeable::class)
            single<co.ab180.airbridge.internal.c0.i_2> {
                co.ab180.airbridge.internal.c0.i_2(config.customDomains)
            }
            single<co.ab180.airbridge.internal.s_2> { co.ab180.airbridge.internal.u_2() }
            single<co.ab180.airbridge.internal.r_2> {
                co.ab180.airbridge.internal.r_2()
            } binds arrayOf(q_2::class, Closeable::class)
            single<co.ab180.airbridge.internal.e_2> { co.ab180.airbridge.internal.f_2() }
            single<co.ab180.airbridge.internal.c_2> {
                co.ab180.airbridge.internal.c_2()
            } binds arrayOf(b_2::class, Closeable::class)
            single<co.ab180.airbridge.internal.i_2> {
                co.ab180.airbridge.internal.i_2()
            } binds arrayOf(co.ab180.airbridge.internal.h_2::class, Closeable::class)
            single<co.ab180.airbridge.internal.x_2> {
                co.ab180.airbridge.internal.x_2()
            } binds arrayOf(v_2::class, Closeable::class)
            single<co.ab180.airbridge.internal.y.b_2> {
                co.ab180.airbridge.internal.y.b_2()
            } binds arrayOf(co.ab180.airbridge.internal.y.a_2::class, Closeable::class)
            single<co.ab180.airbridge.internal.y.f_2> {
                co.ab180.airbridge.internal.y.f_2()
            } binds arrayOf(co.ab180.airbridge.internal.y.e_2::class, Closeable::class)
        }
        koinModule?.let { loadKoinModules(it) }
        // Passes koin.get<q_2>().k() to a_2.g.a once the module is loaded; unloadModules passes
        // the same value to a_2.g.b, pairing the two calls across each enable/disable cycle.
        a_2.g.a(koin.get<q_2>().k())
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
            val database: SQLiteDatabase = koin.get<co.ab180.airbridge.internal.d0.a.a_2>().writableDatabase
            database.delete("event", null, null)
            database.close()
        }
        l_2.e.a(koin.get<Context>(), koin.get<co.ab180.airbridge.internal.d0.b.a_2>(), "2.27.0")
        if (config.isSDKSignatureSecretEnabled) {
            e_2.b.a(config.secretId, config.secretKey)
        }
    }

    private fun unloadModules() {
        // Closing every singleton bound as Closeable before unloading means the next loadModules
        // starts from new instances rather than reused ones.
        for (closeable in koin.getAll<Closeable>()) {
            closeable.close()
        }
        a_2.g.b(koin.get<q_2>().k())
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
        return koin.getOrNull<v_2>()?.n() ?: false
    }

    fun isSdkEnabled(): Boolean {
        return sdkEnabled.get()
    }

    fun isTrackingStarted(): Boolean {
        return koin.getOrNull<v_2>()?.j() ?: false
    }

    /**
     * sdkLifecycle.b receives the enabled flag in both branches. When both config flags are set,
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
        a_2.g.b(config.logLevel)
        sdkEnabled.set(config.isSdkEnabled)
        if (isSdkEnabled()) {
            loadModules()
            sdkLifecycle.b(application, isSdkEnabled())
            if (config.isInAppPurchaseTrackingEnabled) {
                startInAppPurchaseTracking()
            }
            if (config.isAutoStartTrackingEnabled) {
                startTracking()
            }
        } else {
            sdkLifecycle.b(application, isSdkEnabled())
        }
    }

    /**
     * While disabled, the call returns with no effect. Once tracking has started, a repeat call
     * only passes a message to a_2.g.a.
     */
    override fun startInAppPurchaseTracking() {
        if (!sdkEnabled.get()) {
            return
        }
        if (isInAppPurchaseTrackingStarted()) {
            a_2.g.a("Airbridge SDK already started in-app purchase tracking")
            return
        }
        koin.get<v_2>().r()
    }

    override fun startTracking() {
        if (!sdkEnabled.get()) {
            return
        }
        if (isTrackingStarted()) {
            a_2.g.a("Airbridge SDK already started tracking")
            return
        }
        // v_2.startTracking runs before b_2.a(); stopTracking mirrors this order with
        // v_2.stopTracking and then b_2.d().
        koin.get<v_2>().startTracking()
        koin.get<b_2>().a()
    }

    override fun disableSDK() {
        if (!sdkEnabled.getAndSet(false)) {
            return
        }
        // sdkLifecycle.a is called before unloadModules, while koin can still resolve the
        // Application.
        sdkLifecycle.a(koin.get<Application>(), false)
        unloadModules()
    }

    override fun enableSDK() {
        // The flag is set before loadModules so that the startInAppPurchaseTracking and
        // startTracking calls below pass their enabled check.
        if (sdkEnabled.getAndSet(true)) {
            return
        }
        sdkLifecycle.a(koin.get<Application>(), true)
        loadModules()
        val config = koin.get<AirbridgeConfig>()
        if (config.isInAppPurchaseTrackingEnabled) {
            startInAppPurchaseTracking()
        }
        if (config.isAutoStartTrackingEnabled) {
            startTracking()
        } else {
            koin.get<v_2>().m()
        }
    }

    override fun stopInAppPurchaseTracking() {
        if (!sdkEnabled.get()) {
            return
        }
        // Mirrors startInAppPurchaseTracking: it does nothing while disabled and returns after a
        // message to a_2.g.a when tracking is not running.
        if (!isInAppPurchaseTrackingStarted()) {
            a_2.g.a("Airbridge SDK already stopped in-app purchase tracking")
            return
        }
        koin.get<v_2>().g()
    }

    override fun stopTracking() {
        if (!sdkEnabled.get()) {
            return
        }
        // Passes a message to a_2.g.a when tracking has not started, then still calls stopTracking
        // and b_2.d().
        if (!isTrackingStarted()) {
            a_2.g.a("Airbridge SDK already stopped tracking")
        }
        koin.get<v_2>().stopTracking()
        koin.get<b_2>().d()
    }
}
