/*
 * Registers the analytics bindings as factories, so each get() builds a fresh instance. Asking for
 * the lifecycle tracker builds a listener, which in turn builds an analytics service. The event
 * builder, event config and time provider services it needs are resolved from other modules.
 */
package com.moloco.sdk.koin.modules

import androidx.lifecycle.ProcessLifecycleOwner
import com.moloco.sdk.internal.services.AnalyticsApplicationLifecycleTracker
import com.moloco.sdk.internal.services.AnalyticsApplicationLifecycleTrackerImpl
import com.moloco.sdk.internal.services.SingleObserverBackgroundThenForegroundAnalyticsListener
import com.moloco.sdk.internal.services.analytics.AnalyticsService
import com.moloco.sdk.internal.services.analytics.AnalyticsServiceImpl
import com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport.PersistentHttpRequest
import org.koin.dsl.module

/**
 * Analytics and lifecycle tracking module
 */
val AnalyticsModule = module {
    factory<AnalyticsService> {
        // Because this is a factory, every resolved service gets its own new
        // PersistentHttpRequest.
        AnalyticsServiceImpl(
            request = PersistentHttpRequest(),
            customUserEventBuilderService = get(),
            customUserEventConfigService = get()
        )
    }

    factory<SingleObserverBackgroundThenForegroundAnalyticsListener> {
        SingleObserverBackgroundThenForegroundAnalyticsListener(
            analyticsService = get(),
            timeProviderService = get(),
        )
    }

    factory<AnalyticsApplicationLifecycleTracker> {
        AnalyticsApplicationLifecycleTrackerImpl(
            ProcessLifecycleOwner.get().lifecycle,
            observer = get<SingleObserverBackgroundThenForegroundAnalyticsListener>()
        )
    }
}
