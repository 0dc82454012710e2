/*
 * Keeps process-wide session state in static fields: the current AppSettings, a connected flag and
 * a session id, each with a plain getter and setter. getSession and getSessionId return null until
 * they are set, and isConnected starts out false.
 */
package com.elvalio.revechatsdk.Utility;

import app.config.ChatConfig;

import app.call.model.AppSettings;

public class SessionHolder {
    private static AppSettings session;
    private static boolean connected;
    private static String sessionId;

    public static String getSessionId() {
        return sessionId;
    }

    public static void setSession(AppSettings session) {
        SessionHolder.session = session;
    }

    /**
     * Despite the name, this only stores the account in ChatConfig.
     */
    public static void dispatchEvent(String s) {

        ChatConfig.INSTANCE.setAccount(s);

    }

    public static void setConnected(boolean connected) {
        SessionHolder.connected = connected;
    }

    public static AppSettings getSession() {
        return session;
    }

    public static void setSessionId(String sessionId) {
        SessionHolder.sessionId = sessionId;
    }


    public static boolean isConnected() {
        return connected;
    }
}
