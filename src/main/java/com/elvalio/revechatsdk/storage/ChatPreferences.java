/*
 * Stores three string ids, for the tab, the visitor and the visitor session, in one private
 * SharedPreferences file. Each getter reads its key and returns null when nothing is stored. Each
 * setter writes one key and commits at once.
 */
package com.elvalio.revechatsdk.storage;

import android.content.Context;
import android.content.SharedPreferences;

public class ChatPreferences {

    /**
     * All three keys are kept in this one file, so clearing the file resets all three ids.
     */
    private static String prefsName = "chat_preferences";
    private static String tabIdKey = "tab_id";
    private static String visitorIdKey = "visitor_id";
    private static String visitorSessionIdKey = "visitor_session_id";

    public static String getTabId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // null is the default for a missing key, so callers can tell when an id has not been set
        // yet.
        return prefs.getString(tabIdKey, null);
    }

    public static void setTabId(Context context, String newTabId) {
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(tabIdKey, newTabId);
        // commit writes to disk before it returns and blocks the calling thread; its success flag
        // is ignored. Passing null removes the key.
        editor.commit();
    }

    public static String getVisitorId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return prefs.getString(visitorIdKey, null);
    }

    public static void setVisitorId(Context context, String newVisitorId) {
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(visitorIdKey, newVisitorId);
        // This setter works the same way as setTabId: a synchronous commit, and null clears the
        // stored visitor id.
        editor.commit();
    }

    public static String getVisitorSessionId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return prefs.getString(visitorSessionIdKey, null);
    }

    public static void setVisitorSessionId(Context context, String newVisitorSessionId) {
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(visitorSessionIdKey, newVisitorSessionId);
        // This setter also commits synchronously, and passing null clears the stored session id.
        editor.commit();
    }

}
