/*
 * Wires the SDK's services to a Koin container. Constructing the component sets up the SDK Koin
 * context from an Android Context, then gives that same Koin instance to the Xenoss context. Each
 * injected property is resolved through the overridden getKoin, and only when it is first read.
 * The ad factory is resolved with an SDK init response as its parameter. The companion holds one
 * shared component, which callers can test with isSDKComponentInitialized before reading.
 */
package com.moloco.sdk.koin.components

import android.content.Context
import com.moloco.sdk.Init
import com.moloco.sdk.internal.AdFactory
import com.moloco.sdk.internal.services.AnalyticsApplicationLifecycleTracker
import com.moloco.sdk.internal.services.AppInfoService
import com.moloco.sdk.internal.services.AudioService
import com.moloco.sdk.internal.services.DeviceInfoService
import com.moloco.sdk.internal.services.init.InitService
import com.moloco.sdk.internal.services.init.InitTrackingApi
import com.moloco.sdk.internal.services.usertracker.UserTrackerService
import com.moloco.sdk.xenoss.sdkdevkit.android.core.koin.XenossKoinContext
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.CustomUserEventBuilderService
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.CustomUserEventConfigService
import com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport.PersistentHttpRequest
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

internal class MolocoSDKComponent(context: Context): KoinComponent {

    init {
        // This must run first, because getKoin on the next line reads MolocoSDKKoinContext.koin,
        // which this call sets up.
        MolocoSDKKoinContext.init(context)
        XenossKoinContext.init(getKoin())
    }

    /**
     * Every inject() in this class resolves against the SDK's own container through this override.
     */
    override fun getKoin(): Koin = MolocoSDKKoinContext.koin

    val appInfoService: AppInfoService by inject()
    val deviceInfoService: DeviceInfoService by inject()
    val audioService: AudioService by inject()

    val userTrackerService: UserTrackerService by inject()
    val initTrackingApi: InitTrackingApi by inject()
    val initService: InitService by inject()

    val userEventConfigService: CustomUserEventConfigService by inject()
    val customUserEventBuilderService: CustomUserEventBuilderService by inject()

    val appLifecycleTrackerService: AnalyticsApplicationLifecycleTracker by inject()

    fun adFactory(initResponse: Init.SDKInitResponse): AdFactory {
        // The lazy delegate is resolved when it is read at the return, passing initResponse to the
        // definition as its parameter.
        val adFactory: AdFactory by inject {
            parametersOf(initResponse)
        }
        return adFactory
    }

    fun persistentHttpRequest(): PersistentHttpRequest =
        PersistentHttpRequest()

    companion object {
        lateinit var component: MolocoSDKComponent

        fun isSDKComponentInitialized(): Boolean {
            // Reading an unassigned lateinit property throws, so this check lets callers avoid
            // that before touching component.
            return this::component.isInitialized
        }
    }

}
