/*
 * Forwards to android.util.Log at warning, debug, error and info level. Every method does nothing
 * unless ConnectionSettings.loggingEnabled is true at call time, so that one static flag silences
 * all output.
 */
package com.elvalio.revechatsdk.Utility;

import android.util.Log;

public final class AppLog {

    public static void logWarning(String sTAG, Exception e) {
        if (ConnectionSettings.loggingEnabled)
            Log.w(sTAG, "Exception:", e);
    }

    public static void logDebug(String sTAG, String sMessage) {
        if (ConnectionSettings.loggingEnabled)
            Log.d(sTAG, sMessage);
    }

    public static void logError(String sTAG, String sMessage) {
        if (ConnectionSettings.loggingEnabled)
            Log.e(sTAG, sMessage);
    }

    public static void logInfo(String sTAG, String sMessage) {
        if (ConnectionSettings.loggingEnabled)
            Log.i(sTAG, sMessage);
    }
}
