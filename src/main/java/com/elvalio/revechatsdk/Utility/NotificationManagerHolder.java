/*
 * Holds a NotificationManager in a private static field read through one getter; the class itself
 * never assigns it.
 */
package com.elvalio.revechatsdk.Utility;

import android.app.NotificationManager;

public class NotificationManagerHolder {
    private static NotificationManager notificationManager;

    public static NotificationManager getNotificationManager() {
        return notificationManager;
    }

}
