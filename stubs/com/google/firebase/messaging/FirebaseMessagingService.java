// Stand-in for Firebase Cloud Messaging (com.google.firebase:firebase-messaging), which is not
// served here. Only the members the app uses; nothing delivers messages to it by itself.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Base service that receives push messages and new registration tokens.
 */
public class FirebaseMessagingService extends Service {

    /**
     * Called for each push message received.
     */
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    /**
     * Called when a new registration token is issued.
     */
    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
