/*
 * Sends the intent through Context.sendBroadcast, so the receiver is reached by broadcast dispatch
 * rather than by a direct onReceive call. It then prints every active notification's id, title,
 * text and tap target. The test prints only and asserts nothing, so it passes even when nothing is
 * posted.
 */
package com.tree.idle.catsnackbar

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Starts the app's receiver in its host: `mvn -B test -Dtest=NotificationExample`. */
@RunWith(RobolectricTestRunner::class)
class NotificationExample {
    @Test
    fun deliverAlarmBroadcast() {
        val context: Context = RuntimeEnvironment.getApplication()
        val alarm = Intent(context, LocalNotificationPublisher::class.java)
            .putExtra(LocalNotificationPublisher.notificationIdKey, 42)
            .putExtra(LocalNotificationPublisher.titleKey, "Your cats are hungry")
            .putExtra(LocalNotificationPublisher.messageKey, "Snacks are waiting in the shop")
        context.sendBroadcast(alarm)
        // The broadcast is dispatched on the main looper, and idling it runs the queued delivery
        // before the manager is read.
        shadowOf(android.os.Looper.getMainLooper()).idle()

        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        for (posted in shadowOf(manager).activeNotifications) {
            val n = posted.notification
            // If the tap intent has no explicit component, the safe call prints null here instead
            // of throwing.
            println("notification #${posted.id}: ${n.extras.getString(Notification.EXTRA_TITLE)} / " +
                "${n.extras.getString(Notification.EXTRA_TEXT)} -> ${shadowOf(n.contentIntent).savedIntent.component?.className}")
        }
    }
}
