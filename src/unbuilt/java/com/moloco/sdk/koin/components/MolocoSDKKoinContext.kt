/*
 * Holds the SDK's single Koin container, built lazily from a stored application context and the
 * listed modules. init must run before koin is first read, because the lazy block reads appContext
 * and an unset lateinit throws.
 */
package com.moloco.sdk.koin.components

import android.content.Context
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.koin.modules.AnalyticsModule
import com.moloco.sdk.koin.modules.AndroidServicesModule
import com.moloco.sdk.koin.modules.InitModule
import com.moloco.sdk.koin.modules.MolocoXenossModule
import com.moloco.sdk.koin.modules.StorageModule
import com.moloco.sdk.koin.modules.UserTrackerModule
import org.koin.android.ext.koin.androidContext
import org.koin.core.Koin
import org.koin.dsl.koinApplication

object MolocoSDKKoinContext {
    private lateinit var appContext: Context

    /**
     * Built once, on first access; the modules are added in the listed order.
     */
    val koin: Koin by lazy {
        koinApplication {
            androidContext(appContext)
            modules(AndroidServicesModule)
            modules(StorageModule)
            modules(UserTrackerModule)
            modules(MolocoXenossModule)
            modules(InitModule)
            modules(AnalyticsModule)
        }.koin
    }

    fun init(context: Context) {
        // A second call only logs; it still replaces the context, but any koin already built keeps
        // the old one.
        if (::appContext.isInitialized) {
            MolocoLogger.error(
                "MolocoSDKKoinContext", "Already initialized!"
            )
        }
        appContext = context.applicationContext
    }
}
