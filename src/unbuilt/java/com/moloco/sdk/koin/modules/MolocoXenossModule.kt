/*
 * Koin module that registers two custom user event services, so callers can ask for either
 * interface and receive its implementation.
 */
package com.moloco.sdk.koin.modules

import com.moloco.sdk.internal.services.events.CustomUserEventBuilderServiceImpl
import com.moloco.sdk.internal.services.events.CustomUserEventConfigServiceImpl
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.CustomUserEventBuilderService
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.CustomUserEventConfigService
import org.koin.core.module.Module
import org.koin.core.module.dsl.bind
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.module

val MolocoXenossModule: Module = module {
    // factoryOf builds a new instance on every lookup, filling constructor arguments from the
    // container.
    factoryOf(::CustomUserEventBuilderServiceImpl) { bind<CustomUserEventBuilderService>() }
    // singleOf creates one instance, and every consumer of the config interface shares it.
    singleOf(::CustomUserEventConfigServiceImpl) { bind<CustomUserEventConfigService>() }
}
