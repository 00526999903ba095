package co.ab180.airbridge.internal

import android.app.Activity
import android.app.Application
import android.os.Bundle
import co.ab180.airbridge.event.Event
import co.ab180.airbridge.internal.tracking.model.EventSource
import co.ab180.airbridge.internal.tracking.model.EventTarget
import org.koin.core.component.KoinComponent

/**
 * Follows the app's activities: while the SDK is enabled and tracking, an activity that starts while no other is
 * started (a launch, or a return from the background) records an app open.
 */
internal class SdkLifecycle : Application.ActivityLifecycleCallbacks, KoinComponent {
    @Volatile
    private var sdkEnabled = false
    private var startedActivities = 0

    /** Registers the callbacks on the application (once) and records whether the SDK is enabled. */
    fun setEnabled(application: Application, enabled: Boolean) {
        sdkEnabled = enabled
        application.unregisterActivityLifecycleCallbacks(this)
        application.registerActivityLifecycleCallbacks(this)
    }

    override fun onActivityStarted(activity: Activity) {
        if (startedActivities++ == 0 && sdkEnabled) {
            getKoin().getOrNull<EventTracker>()
                ?.trackEvent(EventSource.SDK, EventTarget.SYSTEM, Event(EventTrackerImpl.APP_OPEN_CATEGORY))
        }
    }

    override fun onActivityStopped(activity: Activity) {
        if (startedActivities > 0) startedActivities--
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
