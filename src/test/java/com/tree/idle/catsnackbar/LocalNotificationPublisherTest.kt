/*
 * Tests a broadcast receiver by building intents with id, title and message extras and handing
 * them to a new receiver's onReceive. The posted notifications are then read back through
 * Robolectric's shadow of the NotificationManager. One test checks the content and tap target of a
 * posted notification, one checks that reusing an id replaces the earlier notification, and one
 * checks that a null or blank title posts nothing.
 */
package com.tree.idle.catsnackbar

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import org.robolectric.RuntimeEnvironment
import com.google.firebase.MessagingUnityPlayerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LocalNotificationPublisherTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * The size checks below assume that each test starts with no notifications posted.
     */
    private val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    private fun deliver(id: Int, title: String?, message: String?) {
        val intent = Intent(context, LocalNotificationPublisher::class.java)
            .putExtra(LocalNotificationPublisher.notificationIdKey, id)
            .putExtra(LocalNotificationPublisher.titleKey, title)
            .putExtra(LocalNotificationPublisher.messageKey, message)
        // Calls onReceive directly instead of sending a broadcast, so no looper has to run before
        // the shadow is read.
        LocalNotificationPublisher().onReceive(context, intent)
    }

    @Test
    fun broadcastPostsNotificationThatOpensTheGame() {
        deliver(7, "Snacks are ready", "Come back and collect them")

        val shadow = shadowOf(manager)
        assertEquals(1, shadow.size())
        val notification = shadow.getNotification(7)
        assertEquals("Snacks are ready", notification.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Come back and collect them", notification.extras.getString(Notification.EXTRA_TEXT))
        assertEquals(com.unity3d.player.R.mipmap.ic_pushnoti, notification.smallIcon.resId)
        // Kotlin's infix and binds tighter than !=, so this tests whether the auto-cancel bit is
        // set.
        assertTrue(notification.flags and Notification.FLAG_AUTO_CANCEL != 0)

        // savedIntent is the Intent that Robolectric recorded inside the PendingIntent, which is
        // what a tap would launch.
        val opened = shadowOf(notification.contentIntent).savedIntent
        assertEquals(MessagingUnityPlayerActivity::class.java.name, opened.component!!.className)
        // The -1 default makes a missing extra fail the check instead of matching the id 7.
        assertEquals(7, opened.getIntExtra("NotiClick", -1))
    }

    @Test
    fun sameIdReplacesTheEarlierNotification() {
        deliver(3, "First", "one")
        // Both deliveries use id 3, so one notification is expected, showing the later title.
        deliver(3, "Second", "two")

        val shadow = shadowOf(manager)
        assertEquals(1, shadow.size())
        assertEquals("Second", shadow.getNotification(3).extras.getString(Notification.EXTRA_TITLE))
    }

    @Test
    fun missingOrBlankTitlePostsNothing() {
        deliver(1, null, "no title")
        // "   " is not empty but is blank, and it is expected to be rejected the same way as null.
        deliver(2, "   ", "blank title")

        assertEquals(0, shadowOf(manager).size())
    }
}
