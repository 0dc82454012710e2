/*
 * Posts an ongoing, low-importance notification and promotes this service to the foreground for a
 * call. onStartCommand reads the int extra "service_flag", which defaults to 1. Only the value 1
 * or a missing extra leads to startCallForeground; any other value leaves the service started but
 * not in the foreground. On API 26 and later a notification channel is created before the
 * notification is built, and on API 29 and later the phone-call foreground type is declared.
 */
package com.elvalio.revechatsdk.Service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.IBinder;

import app.res.DrawableIds;

public class CallService extends Service {
    public CallService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns no binder, so the service is driven only by start intents.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent does nothing here, and the superclass return value decides how the system
        // treats the started service.
        if (intent != null) {
            if (intent.getIntExtra("service_flag", 1) == 1) {
                startCallForeground();
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }

    void startCallForeground() {
        Notification notification = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String NOTIFICATION_CHANNEL_ID = "2";
            String channelName = "Northwind Call";
            NotificationChannel chan = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_LOW);
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Without a NotificationManager the method returns before startForeground, so the
            // service never enters the foreground.
            if (manager == null) {
                return;
            }
            manager.createNotificationChannel(chan);

            android.app.Notification.Builder builder = new android.app.Notification.Builder(getApplicationContext(), NOTIFICATION_CHANNEL_ID);
            notification = builder.setOngoing(true)
                    .setSmallIcon(DrawableIds.ic_launcher)
                    .setCategory(Notification.CATEGORY_SERVICE)
                    .setContentTitle("Call is ongoing")
                    .build();
            // API 29 and later use the typed overload, which states the phone-call foreground
            // service type.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                startForeground(1, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_PHONE_CALL);
            } else {
                startForeground(1, notification);
            }
        } else {
            // Before API 26 there are no channels, so a bare Notification is posted under the same
            // id 1.
            notification = new Notification();
            startForeground(1, notification);
        }
    }


}
