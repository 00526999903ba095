package com.moloco.sdk.koin.components

import android.content.Context
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.koin.modules.AnalyticsModule
import com.moloco.sdk.koin.modules.androidServicesModule
import com.moloco.sdk.koin.modules.initModule
import com.moloco.sdk.koin.modules.molocoXenossModule
import com.moloco.sdk.koin.modules.storageModule
import com.moloco.sdk.koin.modules.userTrackerModule
import org.koin.android.ext.koin.androidContext
import org.koin.core.Koin
import org.koin.dsl.koinApplication

object MolocoSDKKoinContext {
    private lateinit var appContext: Context

    /**
     * Built on first access and read from appContext, so init must run first; otherwise the
     * lateinit read throws. Later init calls never rebuild it.
     */
    val koin: Koin by lazy {
        koinApplication {
            androidContext(appContext)
            modules(androidServicesModule)
            modules(storageModule)
            modules(userTrackerModule)
            modules(molocoXenossModule)
            modules(initModule)
            modules(AnalyticsModule)
        }.koin
    }

    fun init(context: Context) {
        // A repeat call only logs an error; it still replaces the stored context below.
        if (::appContext.isInitialized) {
            MolocoLogger.error(
                "MolocoSDKKoinContext", "Already initialized!"
            )
        }
        // Keeps the application context so this process-wide object does not hold an Activity
        // alive.
        appContext = context.applicationContext
    }
}
