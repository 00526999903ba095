/*
 * Robolectric tests of placement click and impression links against a real HTTP server on a free
 * local port. The server records every request URI and answers /click with a 302 to a
 * custom-scheme deeplink, /impression with 204 and any other path with 404. Each test starts the
 * server, relaunches and inits the SDK before making calls, and tearDown stops the server at once.
 */
package co.ab180.airbridge

import android.app.Application
import android.content.Intent
import co.ab180.airbridge.AirbridgeTestSupport.relaunch
import co.ab180.airbridge.AirbridgeTestSupport.result
import co.ab180.airbridge.AirbridgeTestSupport.waitFor
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
class AirbridgePlacementTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    /** The tracking links' server on this machine: /click redirects to the app's deeplink, /impression answers 204, others 404. */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    /**
     * Filled on the server's own thread while the test reads it, so it needs a thread-safe list.
     */
    private val requests = CopyOnWriteArrayList<String>()
    /**
     * Port 0 lets the system choose a free port, so the link reads the bound port back from the
     * server.
     */
    private val link get() = "http://127.0.0.1:${server.address.port}"

    @Before
    fun setUp() {
        server.createContext("/") { exchange ->
            requests += exchange.requestURI.toString()
            when (exchange.requestURI.path) {
                "/click" -> exchange.responseHeaders.add("Location", "cats://shop/7").also { exchange.sendResponseHeaders(302, -1) }
                "/impression" -> exchange.sendResponseHeaders(204, -1)
                else -> exchange.sendResponseHeaders(404, -1)
            }
            // Closing the exchange ends the response; the -1 lengths above mean no body.
            exchange.close()
        }
        server.start()
        relaunch()
        Airbridge.init(app, AirbridgeConfig("app", "token"))
    }

    @After
    fun tearDown() = server.stop(0)

    @Test
    fun clickOpensTheDeeplinkTheLinkRedirectsToAndImpressionOnlySends() {
        assertEquals(true, result<Boolean> { Airbridge.click("$link/click?placement=banner", it) }.getOrThrow())
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("cats://shop/7", opened.dataString)
        assertTrue(opened.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
        // The SDK appends its own parameters after the link's query, starting with app and
        // including uuid.
        assertTrue(requests.single().run { startsWith("/click?placement=banner&app=app&") && contains("uuid=") })

        Airbridge.impression("$link/impression")
        // impression returns without waiting for the request, so the test polls until the second
        // request arrives.
        waitFor { requests.size == 2 }
        assertTrue(requests[1].startsWith("/impression?app=app&"))
        assertNull(shadowOf(app).nextStartedActivity)

        // A 404 makes click fail, and nothing is opened.
        assertTrue(result<Boolean> { Airbridge.click("$link/gone", it) }.isFailure)
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun withTrackingStoppedPlacementRequestsCarryNoDeviceIdentifiers() {
        Airbridge.stopTracking()
        assertEquals(true, result<Boolean> { Airbridge.click("$link/click", it) }.getOrThrow())
        Airbridge.impression("$link/impression")
        waitFor { requests.size == 2 }

        // With tracking stopped, both requests still carry the SDK version but leave out the uuid.
        for (request in requests) {
            assertTrue(request.contains("sdk_version=2.27.0"))
            assertFalse(request.contains("uuid="))
        }
    }
}
