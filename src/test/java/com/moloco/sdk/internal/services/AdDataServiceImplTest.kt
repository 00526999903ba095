/*
 * Tests AdDataServiceImpl against the fake Play services advertising id service that
 * GooglePlayHost installs: the id when tracking is not limited, Unavailable when it is limited or
 * when nothing is installed. Each query runs on a worker thread while the test thread idles the
 * main looper, where the service binding is answered.
 */
package com.moloco.sdk.internal.services

import android.os.Looper
import com.tree.idle.catsnackbar.GooglePlayHost
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class AdDataServiceImplTest {
    private val app = RuntimeEnvironment.getApplication()

    /** Asks off the main thread (the client refuses it there) while the main looper delivers the service binding. */
    private fun advertisingData(): AdData {
        // Runs on a worker thread because the client refuses to be called on the main thread.
        val answer = Executors.newSingleThreadExecutor().submit<AdData> { AdDataServiceImpl(app).advertisingData() }
        while (!answer.isDone) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // isDone is already true here, so a zero timeout returns at once, or rethrows the worker's
        // exception wrapped in an ExecutionException.
        return answer.get(0, TimeUnit.SECONDS)
    }

    @Test
    fun adIdWhenTheIdsServiceAnswersAndTrackingIsNotLimited() {
        GooglePlayHost.install(app, "38400000-8cf0-11bd-b23e-10b96e40000d")
        assertEquals(AdData.Available("38400000-8cf0-11bd-b23e-10b96e40000d"), advertisingData())
    }

    @Test
    fun unavailableWhenAdTrackingIsLimited() {
        GooglePlayHost.install(app, "38400000-8cf0-11bd-b23e-10b96e40000d", limitAdTracking = true)
        assertEquals(AdData.Unavailable, advertisingData())
    }

    @Test
    fun unavailableWhenNoIdsServiceAnswers() {
        // This host has no Google Play services to ask.
        assertEquals(AdData.Unavailable, advertisingData())
    }
}
