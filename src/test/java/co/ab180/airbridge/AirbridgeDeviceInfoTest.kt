package co.ab180.airbridge

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.os.Binder
import android.os.Bundle
import android.os.Parcel
import co.ab180.airbridge.AirbridgeTestSupport.eventsUpToMarker
import co.ab180.airbridge.AirbridgeTestSupport.relaunch
import co.ab180.airbridge.AirbridgeTestSupport.result
import com.google.android.finsky.externalreferrer.IGetInstallReferrerService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AirbridgeDeviceInfoTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = relaunch()

    @Test
    fun generatedUuidIsMadeOnceAndKeptAcrossLaunches() {
        Airbridge.init(app, AirbridgeConfig("app", "token"))
        val uuid = Airbridge.getDeviceInfo().getAirbridgeGeneratedUUID()
        var fetched: String? = null
        assertTrue(Airbridge.fetchAirbridgeGeneratedUUID { fetched = it })
        assertEquals(uuid, fetched)

        relaunch()
        Airbridge.init(app, AirbridgeConfig("app", "token"))
        assertEquals(uuid, result<String> { Airbridge.getDeviceInfo().getUUID(it) }.getOrThrow())
    }

    @Test
    fun playServicesOfTheHostAnswerAdIdReferrerAndAttribution() {
        installGooglePlay()
        Airbridge.init(app, AirbridgeConfig("app", "token"))
        val info = Airbridge.getDeviceInfo()

        assertEquals(AdvertisingIdInfo("38400000-8cf0-11bd-b23e-10b96e40000d", false), result<AdvertisingIdInfo> { info.getGoogleAdvertisingIdInfo(it) }.getOrThrow())
        assertEquals(ReferrerDetails("utm_source=cats&utm_campaign=spring", 100L, 200L), result<ReferrerDetails> { info.getGoogleInstallReferrerDetails(it) }.getOrThrow())
        assertEquals(mapOf("utm_source" to "cats", "utm_campaign" to "spring"), result<Map<String, String>> { info.getAttributionResult(it) }.getOrThrow())
        assertEquals(AdvertisingIdInfo("", false), result<AdvertisingIdInfo> { info.getHuaweiAdvertisingIdInfo(it) }.getOrThrow())
        assertNull(result<ReferrerDetails> { info.getHuaweiInstallReferrerDetails(it) }.getOrThrow())
        assertNull(result<ReferrerDetails> { info.getGalaxyStoreInstallReferrerDetails(it) }.getOrThrow())
        assertNull(result<ReferrerDetails> { info.getOneStoreInstallReferrerDetails(it) }.getOrThrow())
        Airbridge.trackEvent("with-ad-id")
        assertEquals("38400000-8cf0-11bd-b23e-10b96e40000d", eventsUpToMarker(app).single().getJSONObject("device").getString("gaid"))
    }

    /** Installs Play services and the Play Store (signed with Google's certificate that the client library holds), with their services. */
    private fun installGooglePlay() {
        val certificates = Class.forName("com.google.android.gms.common.zzl").getDeclaredField("zza").apply { isAccessible = true }.get(null) as Array<*>
        val googleCertificate = Class.forName("com.google.android.gms.common.zzi").getDeclaredMethod("zzf").apply { isAccessible = true }
            .invoke(certificates[0]) as ByteArray
        val packageManager = shadowOf(app.packageManager)
        for (name in listOf(GMS, VENDING)) {
            packageManager.installPackage(PackageInfo().apply {
                packageName = name
                @Suppress("DEPRECATION")
                versionCode = 90_000_000
                @Suppress("DEPRECATION")
                signatures = arrayOf(Signature(googleCertificate))
            })
        }
        val adIdService = ComponentName(GMS, "AdvertisingIdService")
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            Intent("com.google.android.gms.ads.identifier.service.START").setPackage(GMS), adIdService, AdIdService()
        )
        val referrerService = ComponentName(VENDING, "com.google.android.finsky.externalreferrer.GetInstallReferrerService")
        val referrerAction = "com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE"
        packageManager.addServiceIfNotPresent(referrerService)
        packageManager.addIntentFilterForService(referrerService, IntentFilter(referrerAction))
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            Intent(referrerAction).setComponent(referrerService), referrerService,
            object : IGetInstallReferrerService.Stub() {
                override fun c(request: Bundle) = Bundle().apply {
                    putString("install_referrer", "utm_source=cats&utm_campaign=spring")
                    putLong("referrer_click_timestamp_seconds", 100)
                    putLong("install_begin_timestamp_seconds", 200)
                }
            }
        )
    }

    /** Play services' advertising id service: 1 answers the id, 2 whether ad tracking is limited, others false. */
    private class AdIdService : Binder() {
        override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
            data.enforceInterface("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService")
            reply!!.writeNoException()
            if (code == 1) reply.writeString("38400000-8cf0-11bd-b23e-10b96e40000d") else reply.writeInt(0)
            return true
        }
    }

    private companion object {
        const val GMS = "com.google.android.gms"
        const val VENDING = "com.android.vending"
    }
}
