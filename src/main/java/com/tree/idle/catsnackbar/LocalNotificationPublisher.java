/*
 * Turns a received broadcast into a system notification whose tap opens
 * MessagingUnityPlayerActivity. The sender puts the id, title and message into the intent under
 * the three static keys; onReceive reads them and posts only when the title has visible text.
 */
package com.tree.idle.catsnackbar;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.MessagingUnityPlayerActivity;

public class LocalNotificationPublisher extends BroadcastReceiver {
    public static String notificationIdKey = "treeplla_notifi";
    public static String titleKey = "notification_title";
    public static String messageKey = "notification_Msg";

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("LOCAL_PUSH_TEST","receive LocalNotifiaction");
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // A missing id falls back to 0, so all such broadcasts share one notification slot and
        // replace each other.
        int notificationId = intent.getIntExtra(notificationIdKey, 0);
        String title = intent.getStringExtra(titleKey);
        String message = intent.getStringExtra(messageKey);

        // A null, empty or whitespace-only title posts nothing; a null message is still passed on.
        if(title != null && !title.trim().isEmpty()){
            Intent mainIntent = new Intent(context, MessagingUnityPlayerActivity.class);
            mainIntent.putExtra("NotiClick" , notificationId);

            PendingIntent pendingIntent;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // Using the id as request code keeps pending intents for different ids distinct,
                // while a repeated id reuses the same one.
                pendingIntent = PendingIntent.getActivity(context, notificationId, mainIntent, PendingIntent.FLAG_IMMUTABLE);
            }
            else {
                pendingIntent = PendingIntent.getActivity(context, notificationId, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_IMMUTABLE);
            }

            NotificationCompat.Builder nBuilder = null;
            // From Android O onward the builder is bound to this channel id; earlier versions
            // build without a channel.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                nBuilder = new NotificationCompat.Builder(context,"Treeplla Notifi Channel");
            }
            else {
                nBuilder = new NotificationCompat.Builder(context.getApplicationContext());
            }

            nBuilder.setContentTitle(title);
            nBuilder.setContentText(message);
            nBuilder.setSmallIcon(com.unity3d.player.R.mipmap.ic_pushnoti);

            nBuilder.setContentIntent(pendingIntent);
            // Tapping removes the notification; DEFAULT_ALL applies the default sound, vibration
            // and lights.
            nBuilder.setAutoCancel(true);
            nBuilder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
            nBuilder.setDefaults(NotificationCompat.DEFAULT_ALL);

            // Posting again with the same id replaces the notification already shown.
            notificationManager.notify(notificationId, nBuilder.build());
        }
    }
}
