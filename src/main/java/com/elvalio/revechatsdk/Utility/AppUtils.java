/*
 * Collects stateless Android helpers for the keyboard, notification settings, storage paths, app
 * identity and connectivity. The storage path is built from the name that getAppName resolves. The
 * keyboard, folder and name helpers catch exceptions and log them through AppLog instead of
 * passing them to callers.
 */
package com.elvalio.revechatsdk.Utility;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.app.NotificationManagerCompat;

import app.res.StringIds;

import java.io.File;

public class AppUtils {

    public static void hideKeyboard(Activity act) {
        try {
            InputMethodManager inputManager = (InputMethodManager) act.getSystemService( Context.INPUT_METHOD_SERVICE );
            View activeView = act.getCurrentFocus();

            // Only a focused view has a window token to hide the keyboard from; with nothing
            // focused the call is skipped.
            if ( activeView != null ) {
                inputManager.hideSoftInputFromWindow( act.getCurrentFocus()
                        .getWindowToken(), 0 );
            }
        } catch ( Exception e ) {
            AppLog.logWarning( "Utils", e );
        }

    }

    public static boolean areNotificationsEnabled(Context context) {
        // From API 26 the per-channel settings are checked as well as the app-wide switch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            boolean areNotificationsEnabled = nm.areNotificationsEnabled();

            if (!areNotificationsEnabled) {
                // notifications have been disabled for the whole app
                return false;
            }

            // a single blocked channel counts as disabled
            for (NotificationChannel chan : nm.getNotificationChannels()) {
                // A channel the user blocked reports IMPORTANCE_NONE, so one blocked channel out
                // of, say, three makes the whole check return false.
                if (chan.getImportance() == NotificationManager.IMPORTANCE_NONE) {
                    return false;
                }
            }

            return true;

        } else {
            // Before API 26 there are no channels, so only the app-wide switch counts, read
            // through the compat manager.
            NotificationManagerCompat notificationCompat = NotificationManagerCompat.from(context);
            return notificationCompat.areNotificationsEnabled();
        }

    }

    public static String getAppStorageDirectory(Context cntx) {
        String appName = getAppName(cntx);
        try {
            // mkdir creates only this last folder; its boolean result is not checked, so an
            // already existing folder passes silently.
            String mPath = Environment.getExternalStorageDirectory() + "/" + appName;
            File file = new File(mPath);
            file.mkdir();
        } catch (Exception e) {
            AppLog.logWarning("Utils", e);
        }

        // The returned path ends in a slash, e.g. <external root>/MyApp/, whether or not the
        // folder could be created.
        String path = Environment.getExternalStorageDirectory().toString() + "/" + appName + "/";
        AppLog.logDebug("Utils", path + "");

        return path;
    }

    public static String getAppName(Context cntx) {
        String appName = "";
        try {
            Resources appR = cntx.getResources();
            // Looks up the host app's own app_name string by name within its package, so the
            // host's label is preferred.
            CharSequence txt = appR.getText(appR.getIdentifier("app_name", "string", cntx.getPackageName()));
            appName = txt.toString();
        } catch (Exception e) {
            AppLog.logWarning("Utils", e);
            // If that lookup throws, the SDK's bundled app name string is used instead.
            appName = cntx.getString(StringIds.revechatsdk_app_name);
        }

        AppLog.logDebug("Utils", "appName=" + appName);
        return appName;
    }

    public static String getAppPackageName(Context cntx) {
        return cntx.getApplicationContext().getPackageName();
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // With no active network the info is null and the result is false.
        return networkInfo != null && networkInfo.isConnected();
    }

}
