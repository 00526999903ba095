/*
 * Robolectric tests of the SDK's public entry points, checked through the stored events and the
 * live singletons in koin. Each test begins with relaunch, which starts the SDK anew while keeping
 * stored data, so a test can init again to check what persists. eventsUpToMarker and events read
 * the stored events back as JSON. The tests cover the life cycle of init, disable, enable and
 * relaunch, and what each event records. That includes the user, device facts, signature, aliases
 * and source, plus deeplinks, the web bridge and app-open detection.
 */
package co.ab180.airbridge

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import co.ab180.airbridge.AirbridgeTestSupport.events
import co.ab180.airbridge.AirbridgeTestSupport.eventsUpToMarker
import co.ab180.airbridge.AirbridgeTestSupport.koin
import co.ab180.airbridge.AirbridgeTestSupport.relaunch
import co.ab180.airbridge.AirbridgeTestSupport.waitFor
import co.ab180.airbridge.event.StandardEventCategory
import co.ab180.airbridge.internal.EventTracker
import co.ab180.airbridge.internal.data.EventDatabase
import co.ab180.airbridge.internal.hybrid.AirbridgeJavascriptInterface
import co.ab180.airbridge.internal.store.ConfigStore
import co.ab180.airbridge.throwable.AirbridgeSDKNotInitializedException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

@RunWith(RobolectricTestRunner::class)
class AirbridgeTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = relaunch()

    /**
     * Categories of the stored events in stored order, as eventsUpToMarker returns them.
     */
    private fun categories() = eventsUpToMarker(app).map { it.getString("category") }

    @Test
    fun everyCallThrowsBeforeInitAndOnlyTheFirstInitCounts() {
        val calls = listOf<() -> Unit>(
            { Airbridge.isSDKEnabled() }, { Airbridge.enableSDK() }, { Airbridge.startTracking() },
            { Airbridge.trackEvent("c") }, { Airbridge.getCurrentUser() }, { Airbridge.getDeviceInfo() },
            { Airbridge.registerPushToken("t") }, { Airbridge.click("http://127.0.0.1/") },
            { Airbridge.fetchAirbridgeGeneratedUUID { } }, { Airbridge.setJavascriptInterface(WebView(app), "h") },
        )
        // Each listed call must throw while no init has run, including the callback and web view
        // calls.
        for (call in calls) assertThrows(AirbridgeSDKNotInitializedException::class.java) { call() }

        Airbridge.init(app, AirbridgeConfig("app", "token", isAutoStartTrackingEnabled = false))
        // The second init is ignored: the SDK stays enabled and tracking stays off, as the first
        // config set, though this config asks for a disabled SDK.
        Airbridge.init(app, AirbridgeConfig("app", "token", isSdkEnabled = false))
        assertTrue(Airbridge.isSDKEnabled())
        assertFalse(Airbridge.isTrackingEnabled())

        relaunch()
        // After a relaunch init counts again. With isSdkEnabled false the SDK starts disabled, and
        // getCurrentUser hands back the null user.
        Airbridge.init(app, AirbridgeConfig("app", "token", isSdkEnabled = false))
        assertFalse(Airbridge.isSDKEnabled())
        assertTrue(Airbridge.getCurrentUser() is AirbridgeUserNullImpl)
    }

    @Test
    fun disablingUnloadsAndClosesTheSingletonsAndEnablingBuildsFreshOnes() {
        Airbridge.init(app, AirbridgeConfig("app", "token", isAutoStartTrackingEnabled = false))
        Airbridge.startTracking()
        // Kept to compare with the instance built after enabling again.
        val tracker = koin.get<EventTracker>()

        // Disabling removes EventTracker from koin and switches user and device info to their null
        // forms. The UUID fetch answers false, and the trackEvent below is dropped.
        Airbridge.setSDKEnabled(false)
        assertFalse(Airbridge.isSDKEnabled())
        assertNull(koin.getOrNull<EventTracker>())
        assertTrue(Airbridge.getCurrentUser() is AirbridgeUserNullImpl)
        assertTrue(Airbridge.getDeviceInfo() is AirbridgeDeviceInfoNullImpl)
        assertFalse(Airbridge.fetchAirbridgeGeneratedUUID { })
        Airbridge.trackEvent("while-disabled")

        Airbridge.setSDKEnabled(true)
        // Enabling builds a new EventTracker instead of reusing the old one.
        assertNotSame(tracker, koin.get<EventTracker>())
        // Tracking ran when the SDK was disabled, and the config does not auto-start: it is restored
        assertTrue(Airbridge.isTrackingEnabled())
        // Nothing was stored at all, including the event tracked while disabled.
        assertEquals(emptyList<String>(), categories())
    }

    @Test
    fun eventsTrackedJustBeforeADisableAreAllStored() {
        Airbridge.init(app, AirbridgeConfig("app", "token"))
        for (i in 1..5) Airbridge.trackEvent("event-$i")
        Airbridge.registerPushToken("push-2")
        // Disabling right after tracking still lets all six writes finish; the push token is
        // stored as a push_token event.
        Airbridge.disableSDK()

        // The writes can finish after disableSDK returns, so the test polls. The list below shows
        // they are stored in call order.
        waitFor { events(app).size == 6 }
        assertEquals((1..5).map { "event-$it" } + "push_token", events(app).map { it.getString("category") })
    }

    @Test
    fun eventsAreRecordedOnlyWhileTrackingRunsAndInAppPurchaseTrackingKeepsItsState() {
        Airbridge.init(app, AirbridgeConfig("app", "token"))
        assertTrue(Airbridge.isTrackingEnabled())
        Airbridge.stopTracking()
        assertFalse(Airbridge.isTrackingEnabled())
        // Events tracked while tracking is stopped are dropped, not queued: after startTracking
        // only "kept" is stored.
        Airbridge.trackEvent("dropped")
        Airbridge.startTracking()
        Airbridge.trackEvent("kept")
        assertEquals(listOf("kept"), categories())

        // In-app purchase tracking starts off with this config and changes only through its own
        // start and stop calls.
        assertFalse(Airbridge.isInAppPurchaseTrackingEnabled())
        Airbridge.startInAppPurchaseTracking()
        assertTrue(Airbridge.isInAppPurchaseTrackingEnabled())
        Airbridge.stopInAppPurchaseTracking()
        assertFalse(Airbridge.isInAppPurchaseTrackingEnabled())
    }

    @Test
    fun eventsCarryTheirFieldsDeviceFactsAndSignatureAndTheBufferResetsOnRequest() {
        // With secretId and secretKey set, each event carries secret_id and its row gets a
        // signature.
        Airbridge.init(app, AirbridgeConfig("app", "token", secretId = "sid", secretKey = "skey"))
        // The standard PURCHASE category is stored as "purchase", and the two maps become the
        // nested information and option objects.
        Airbridge.trackEvent(StandardEventCategory.PURCHASE, "buy", "cart", 9.5, mapOf("item" to "fish"), mapOf("currency" to "EUR"))
        val event = eventsUpToMarker(app).single()

        assertEquals("purchase", event.getString("category"))
        assertEquals("buy", event.getString("action"))
        assertEquals("cart", event.getString("label"))
        assertEquals(9.5, event.getDouble("value"), 0.0)
        assertEquals("fish", event.getJSONObject("information").getString("item"))
        assertEquals("EUR", event.getJSONObject("option").getString("currency"))
        val device = event.getJSONObject("device")
        assertEquals("2.27.0", device.getString("sdk_version"))
        assertEquals(app.packageName, device.getString("package_name"))
        assertEquals(Airbridge.getDeviceInfo().getAirbridgeGeneratedUUID(), device.getString("uuid"))
        // The signature column holds the HMAC-SHA256 of the stored payload text under the secret
        // key, and the test recomputes it from that payload.
        val (payload, signature) = koin.get<EventDatabase>().readableDatabase.rawQuery("SELECT payload, signature FROM event", null)
            .use { it.moveToFirst(); it.getString(0) to it.getString(1) }
        val mac = Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec("skey".toByteArray(), "HmacSHA256")) }
        assertEquals("sid", event.getString("secret_id"))
        // %02x writes each byte as two lowercase hex digits, so the 32-byte MAC becomes 64
        // characters.
        assertEquals(mac.doFinal(payload.toByteArray()).joinToString("") { "%02x".format(it) }, signature)

        relaunch()
        // isResetEventBufferEnabled empties the stored events at init, so the earlier purchase is
        // gone.
        Airbridge.init(app, AirbridgeConfig("app", "token", isResetEventBufferEnabled = true))
        assertEquals(0, events(app).size)
    }

    @Test
    fun userAndPushTokenAreKeptAndRecorded() {
        Airbridge.init(app, AirbridgeConfig("app", "token"))
        Airbridge.getCurrentUser().apply { setId("user-1"); setEmail("cat@example.test") }
        Airbridge.trackEvent("as-user")
        // expireUser clears the user, so the next event has an empty user object.
        Airbridge.expireUser()
        Airbridge.trackEvent("expired")
        // The token goes into the event's information and is also kept in ConfigStore.
        Airbridge.registerPushToken("push-1")
        val events = eventsUpToMarker(app)

        assertEquals("user-1", events[0].getJSONObject("user").getString("id"))
        assertEquals("cat@example.test", events[0].getJSONObject("user").getString("email"))
        assertEquals(0, events[1].getJSONObject("user").length())
        assertEquals("push-1", events[2].getJSONObject("information").getString("token"))
        assertEquals("push-1", koin.get<ConfigStore>().pushToken)
    }

    @Test
    fun theUserOutlastsADisableAndARelaunch() {
        Airbridge.init(app, AirbridgeConfig("app", "token"))
        Airbridge.getCurrentUser().setId("p-9")
        // The user set before disabling survives disable, enable and a relaunch.
        Airbridge.disableSDK()
        Airbridge.enableSDK()
        Airbridge.trackEvent("after-enable")
        assertEquals("p-9", eventsUpToMarker(app).single().getJSONObject("user").getString("id"))

        relaunch()
        Airbridge.init(app, AirbridgeConfig("app", "token"))
        Airbridge.trackEvent("after-relaunch")
        assertEquals("p-9", eventsUpToMarker(app).last().getJSONObject("user").getString("id"))
    }

    @Test
    fun deviceAliasesAreKeptAcrossLaunchesAndCarriedByEvents() {
        Airbridge.init(app, AirbridgeConfig("app", "token"))
        Airbridge.setDeviceAlias("shop", "7")
        Airbridge.setDeviceAlias("club", "gold")
        // Removing one alias leaves the other. The remaining alias persists across the relaunch
        // until clearDeviceAlias empties it for later events.
        Airbridge.removeDeviceAlias("club")

        relaunch()
        Airbridge.init(app, AirbridgeConfig("app", "token"))
        Airbridge.trackEvent("with-alias")
        Airbridge.clearDeviceAlias()
        Airbridge.trackEvent("without-alias")
        val events = eventsUpToMarker(app)

        assertEquals("""{"shop":"7"}""", events[0].getJSONObject("deviceAlias").toString())
        assertEquals(0, events[1].getJSONObject("deviceAlias").length())
    }

    @Test
    fun deeplinkOfAnIntentReachesTheCallback() {
        Airbridge.init(app, AirbridgeConfig("app", "token", customDomains = listOf("go.cats.test")))
        val found = mutableListOf<Uri?>()
        val callback = object : AirbridgeCallback<Uri> {
            override fun onSuccess(result: Uri?) {
                found += result
            }
        }
        // Custom-scheme links and https links on a configured custom domain reach the callback; an
        // https link on another host and a null data URI do not.
        for (link in listOf("cats://shop/1", "https://go.cats.test/shop/2", "https://elsewhere.test/3", null)) {
            Airbridge.getDeeplink(Intent(Intent.ACTION_VIEW, link?.let(Uri::parse)), callback)
        }

        assertEquals(listOf("cats://shop/1", "https://go.cats.test/shop/2"), found.map { it.toString() })
    }

    @Test
    fun pageOnAHostDomainTracksEventsThroughAirbridgeNative() {
        Airbridge.init(app, AirbridgeConfig("app", "token"))
        val webView = WebView(app)
        // Hosts come as one comma-separated string, and the bridge is registered on the web view
        // as AirbridgeNative.
        Airbridge.setJavascriptInterface(webView, "shop.cats.test, blog.cats.test")
        val native = shadowOf(webView).getJavascriptInterface("AirbridgeNative") as AirbridgeJavascriptInterface

        // The bridge takes JSON that names the page's host. The event from an unlisted host is
        // dropped, and the kept one is marked with source WEB.
        native.trackEvent("""{"host":"shop.cats.test","category":"web_buy","value":3,"information":{"sku":"a1"}}""")
        native.trackEvent("""{"host":"evil.test","category":"forged"}""")
        val event = eventsUpToMarker(app).single()

        assertEquals("web_buy", event.getString("category"))
        assertEquals("WEB", event.getString("source"))
        assertEquals("a1", event.getJSONObject("information").getString("sku"))
    }

    @Test
    fun activityStartAfterTheBackgroundRecordsAnAppOpen() {
        Airbridge.init(app, AirbridgeConfig("app", "token"))
        val first = Robolectric.buildActivity(Activity::class.java).setup()
        val second = Robolectric.buildActivity(Activity::class.java).setup()
        first.pause().stop()
        second.pause().stop()
        // This activity starts after both earlier ones have stopped, so it counts as a return from
        // the background.
        val third = Robolectric.buildActivity(Activity::class.java).setup()
        third.pause().stop()
        Airbridge.stopTracking()
        Robolectric.buildActivity(Activity::class.java).setup()
        Airbridge.startTracking()

        // The launch and the return from the background; not the second activity, nor the start while stopped
        assertEquals(listOf("app_open", "app_open"), categories())
    }
}
