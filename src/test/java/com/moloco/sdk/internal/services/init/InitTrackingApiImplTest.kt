/*
 * Starts a local HTTP server on a free port, sends five init statuses through InitTrackingApiImpl
 * and checks the GET requests that arrive. The {{region}} placeholder in the URL template is
 * filled per call, and status and err_code are added as query parameters. Requests may arrive in
 * any order, so they are sorted before comparing.
 */
package com.moloco.sdk.internal.services.init

import com.moloco.sdk.Init.SDKInitResponse.Region
import com.moloco.sdk.internal.Result
import com.moloco.sdk.internal.scheduling.GlobalScopes
import com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport.PersistentHttpRequest
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.InetSocketAddress
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class InitTrackingApiImplTest {
    @Test
    fun sendsTheStatusToTheRegionsEndpoint() {
        val received = LinkedBlockingQueue<String>()
        // Port 0 lets the system choose a free port, read back later from server.address.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            received += exchange.requestMethod + " " + exchange.requestURI
            // A length of -1 sends the headers with no response body.
            exchange.sendResponseHeaders(200, -1)
            exchange.close()
        }
        server.start()
        try {
            // A coroutine that failed earlier in the shared IO scope leaves later sends working.
            runBlocking { GlobalScopes.globalIOScope.launch(CoroutineExceptionHandler { _, _ -> }) { error("failed") }.join() }
            val api = InitTrackingApiImpl(
                "http://127.0.0.1:${server.address.port}/{{region}}/sdk/init",
                "com.tree.idle.catsnackbar",
                PersistentHttpRequest(),
            )
            api(Result.Success(Unit), Region.UNKNOWN)
            api(Result.Success(Unit))
            api(Result.Failure(7), Region.EU)
            api(Result.Failure(null), Region.ASIA)
            api(Result.Success(Unit), Region.INDIA)

            // Five calls but four expected requests, two of them at the asia path; Failure(null)
            // adds no err_code. poll returns null after 10 s, and sortedBy on toString sorts a
            // null as text instead of throwing, so a missing request shows up in the assertion.
            val requests = List(4) { received.poll(10, TimeUnit.SECONDS) }.sortedBy { it.toString() }
            assertEquals(
                listOf(
                    "GET /asia/sdk/init?package_name=com.tree.idle.catsnackbar&status=false",
                    "GET /asia/sdk/init?package_name=com.tree.idle.catsnackbar&status=true",
                    "GET /eu/sdk/init?package_name=com.tree.idle.catsnackbar&status=false&err_code=7",
                    "GET /us/sdk/init?package_name=com.tree.idle.catsnackbar&status=true",
                ),
                requests
            )
            // A short wait for a fifth request, which must not arrive.
            assertNull(received.poll(300, TimeUnit.MILLISECONDS))
        } finally {
            // Runs even when an assertion fails, so the port is released.
            server.stop(0)
        }
    }
}
