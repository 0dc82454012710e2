package org.cocos2dx.javascript;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

/**
 * Posts the host app's push notifications.
 */
public class NotifyCationReceiver {

    /**
     * The one channel id for every notification from here; creation and builder must use the same
     * value.
     */
    static final String CHANNEL_ID = "fcm_default";

    /**
     * Shows a notification with the given id, title and text that runs the intent when tapped.
     * From Android O the channel is created first.
     */
    public static void setNotification(Context context, int id, String title, String message, PendingIntent pendingIntent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists adds no second channel, so running this
            // on every call is fine.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Notifications", NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        // Posting with an id that is already showing replaces that notification instead of adding
        // another.
        manager.notify(id, builder.build());
    }
}
