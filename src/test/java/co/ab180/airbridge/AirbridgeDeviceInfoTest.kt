/*
 * Robolectric tests of the device information the SDK exposes after init. Before each test,
 * relaunch starts the SDK anew while keeping stored data. One test checks that the generated UUID
 * matches across the direct getter, the async fetch and a relaunch. The other installs a fake Play
 * host that answers the advertising id and install referrer services, then checks each lookup.
 * Google's ad id, referrer details and parsed attribution come from the fakes, the other stores'
 * lookups answer empty or null, and a tracked event carries the ad id.
 */
package co.ab180.airbridge

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import co.ab180.airbridge.AirbridgeTestSupport.eventsUpToMarker
import co.ab180.airbridge.AirbridgeTestSupport.relaunch
import co.ab180.airbridge.AirbridgeTestSupport.result
import com.google.android.finsky.externalreferrer.IGetInstallReferrerService
import com.tree.idle.catsnackbar.GooglePlayHost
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
        // The fetch returns true when it takes the request, and the test expects its callback to
        // have run before the next line reads fetched.
        assertTrue(Airbridge.fetchAirbridgeGeneratedUUID { fetched = it })
        assertEquals(uuid, fetched)

        relaunch()
        Airbridge.init(app, AirbridgeConfig("app", "token"))
        // result turns the callback call into a Result. After the relaunch the stored UUID comes
        // back, not a new one.
        assertEquals(uuid, result<String> { Airbridge.getDeviceInfo().getUUID(it) }.getOrThrow())
    }

    @Test
    fun playServicesOfTheHostAnswerAdIdReferrerAndAttribution() {
        // The fakes go in before init, so the services are there from the SDK's first lookup.
        installGooglePlay()
        Airbridge.init(app, AirbridgeConfig("app", "token"))
        val info = Airbridge.getDeviceInfo()

        assertEquals(AdvertisingIdInfo("38400000-8cf0-11bd-b23e-10b96e40000d", false), result<AdvertisingIdInfo> { info.getGoogleAdvertisingIdInfo(it) }.getOrThrow())
        assertEquals(ReferrerDetails("utm_source=cats&utm_campaign=spring", 100L, 200L), result<ReferrerDetails> { info.getGoogleInstallReferrerDetails(it) }.getOrThrow())
        // Attribution is the referrer query split into pairs: utm_source=cats&utm_campaign=spring
        // becomes two map entries.
        assertEquals(mapOf("utm_source" to "cats", "utm_campaign" to "spring"), result<Map<String, String>> { info.getAttributionResult(it) }.getOrThrow())
        // With no provider for that store, the ad id lookup still succeeds, with an empty id and
        // the limit flag false; the referrer lookups below answer null.
        assertEquals(AdvertisingIdInfo("", false), result<AdvertisingIdInfo> { info.getHuaweiAdvertisingIdInfo(it) }.getOrThrow())
        assertNull(result<ReferrerDetails> { info.getHuaweiInstallReferrerDetails(it) }.getOrThrow())
        assertNull(result<ReferrerDetails> { info.getGalaxyStoreInstallReferrerDetails(it) }.getOrThrow())
        assertNull(result<ReferrerDetails> { info.getOneStoreInstallReferrerDetails(it) }.getOrThrow())
        Airbridge.trackEvent("with-ad-id")
        // The fake ad id also reaches stored events, under device.gaid.
        assertEquals("38400000-8cf0-11bd-b23e-10b96e40000d", eventsUpToMarker(app).single().getJSONObject("device").getString("gaid"))
    }

    /** Google Play with its ad id service and the Play Store's install referrer service. */
    private fun installGooglePlay() {
        GooglePlayHost.install(app, "38400000-8cf0-11bd-b23e-10b96e40000d")
        val packageManager = shadowOf(app.packageManager)
        // The service and its intent filter must both be registered with the shadow package
        // manager for a bind on this action to resolve to the component.
        val referrerService = ComponentName(GooglePlayHost.VENDING, "com.google.android.finsky.externalreferrer.GetInstallReferrerService")
        val referrerAction = "com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE"
        packageManager.addServiceIfNotPresent(referrerService)
        packageManager.addIntentFilterForService(referrerService, IntentFilter(referrerAction))
        // Any bind for this intent gets the stub below. Its override of c returns the referrer
        // string and two timestamps in seconds, 100 and 200, which the test reads back as
        // ReferrerDetails.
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
}
