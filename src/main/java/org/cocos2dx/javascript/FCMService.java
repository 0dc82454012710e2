/*
 * Receives Firebase Cloud Messaging pushes and stores refreshed registration tokens.
 * onMessageReceived takes the title and text from the data keys "title" and "message" and lets a
 * notification payload override them. When there is text, it posts a notification through
 * NotifyCationReceiver that opens AppActivity as a launcher start. onNewToken saves the token in a
 * SharedPreferences file named after the package and, for one hard-coded package name, passes it
 * to AppsFlyer's uninstall tracking.
 */
package org.cocos2dx.javascript;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class FCMService extends FirebaseMessagingService {

    /**
     * Incremented for each posted message, so notifications from this service instance get
     * distinct ids and do not replace one another; a new instance starts again at 0.
     */
    private int notifyID = 0;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        remoteMessage.getData();
        Log.d("FCM_onMessageReceived", "From: " + remoteMessage.getFrom());
        String title = null, msg = null;
        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d("FCM_onMessageReceived", "Message data payload: " + remoteMessage.getData());
            title = remoteMessage.getData().get("title");
            msg = remoteMessage.getData().get("message");
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            title = remoteMessage.getNotification().getTitle();
            msg = remoteMessage.getNotification().getBody();
            Log.d("FCM_onMessageReceived", "Message Notification Body: " + msg);
        }
        // A message without text, such as a data payload lacking "message", posts nothing.
        if (msg != null) {
            Intent intent = new Intent(this, AppActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // Request code 0 gives one shared immutable PendingIntent that opens the launcher
            // activity.
            PendingIntent mPendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
            Log.d("msg", "onMessageReceived: " + msg);
            NotifyCationReceiver.setNotification(this, notifyID++, title, msg, mPendingIntent);
        }
    }

    @Override
    public void onNewToken(String token) {
        Log.d("FCMService:onNewToken:", token);
        // The file name is the package name plus ".fcm", and the token is stored under the key
        // "FCM_token".
        SharedPreferences mSPreferences = getApplicationContext().getSharedPreferences(getPackageName() + ".fcm", Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor mEditor = mSPreferences.edit();
        mEditor.putString("FCM_token", token);
        mEditor.apply();
        //更新给appsflyer对应token
        if (getPackageName().equals("com.aceroyale.game")) {
            AppsFlyerLib.getInstance().updateServerUninstallToken(getApplicationContext(), token);
        }
    }
}
