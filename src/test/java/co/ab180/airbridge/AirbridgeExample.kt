/*
 * Shows the basic flow: init with auto-start off, start tracking by hand, set a user id, track a
 * purchase and print every stored event as indented JSON. It asserts nothing; the output is for
 * reading.
 */
package co.ab180.airbridge

import co.ab180.airbridge.event.StandardEventCategory
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Runs the attribution library in its host: `mvn -B test -Dtest=AirbridgeExample`. */
@RunWith(RobolectricTestRunner::class)
class AirbridgeExample {
    @Test
    fun trackAnEvent() {
        val app = RuntimeEnvironment.getApplication()
        Airbridge.init(app, AirbridgeConfig("catsnackbar", "example-token", isAutoStartTrackingEnabled = false))
        Airbridge.startTracking()
        Airbridge.getCurrentUser().setId("player-1")
        Airbridge.trackEvent(StandardEventCategory.PURCHASE, "snack", "tuna", 0.99)
        for (event in AirbridgeTestSupport.eventsUpToMarker(app)) println("stored event: ${event.toString(2)}")
    }
}
