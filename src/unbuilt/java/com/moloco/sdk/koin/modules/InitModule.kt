/*
 * Registers the SDK's initialization objects in Koin as singletons, each built once on first
 * request and then shared. The init API resolves device, app and user-tracker services that are
 * not declared here, so they must come from another loaded module.
 */
package com.moloco.sdk.koin.modules

import com.moloco.sdk.internal.AdFactory
import com.moloco.sdk.internal.AdFactoryImpl
import com.moloco.sdk.internal.applicationPackageName
import com.moloco.sdk.internal.services.AppInfoService
import com.moloco.sdk.internal.services.DeviceInfoService
import com.moloco.sdk.internal.services.init.InitApi
import com.moloco.sdk.internal.services.init.InitApiImpl
import com.moloco.sdk.internal.services.init.InitService
import com.moloco.sdk.internal.services.init.InitServiceImpl
import com.moloco.sdk.internal.services.init.InitTrackingApi
import com.moloco.sdk.internal.services.init.InitTrackingApiImpl
import com.moloco.sdk.internal.services.usertracker.UserTrackerService
import com.moloco.sdk.xenoss.sdkdevkit.android.core.HttpClient
import com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport.PersistentHttpRequest
import org.koin.core.module.Module
import org.koin.core.module.dsl.bind
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.module

val InitModule: Module = module {
    // The constructor reference lets Koin fill AdFactoryImpl's parameters, and bind exposes the
    // same instance as AdFactory.
    singleOf(::AdFactoryImpl) { bind<AdFactory>() }
    // This is built by hand because the URL and package name are plain values Koin cannot supply.
    single<InitTrackingApi> {
        InitTrackingApiImpl(
            "https://noti-{{region}}.adserver.example/sdk/init",
            applicationPackageName(),
            PersistentHttpRequest()
        )
    }
    // Each get throws when this singleton is first created if that service is unregistered.
    single<InitApi> {
        InitApiImpl(
            get<DeviceInfoService>(),
            get<AppInfoService>(),
            get<UserTrackerService>(),
            "1.6.2",
            "https://sdkapi.dsp-api.example/sdkapiserver/v1",
            5000L,
            HttpClient()
        )
    }
    // Koin definitions are lazy, so their order in this block does not affect how
    // InitServiceImpl's dependencies resolve.
    singleOf(::InitServiceImpl) { bind<InitService>() }
}
