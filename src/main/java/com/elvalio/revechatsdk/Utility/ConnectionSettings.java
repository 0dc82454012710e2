/*
 * Holds AppLog's global logging switch and builds a socket URL by appending the current epoch
 * milliseconds to a fixed base, so calls made in different milliseconds get different URLs.
 */
package com.elvalio.revechatsdk.Utility;

import java.util.Date;

public class ConnectionSettings {

    public static boolean loggingEnabled = true;
    private static final String WEBSOCKET_URL = "wss://socket.example/w/s/x/y/z";

    static public String buildSocketUrl() {
        String generatedUrl = WEBSOCKET_URL + new Date().getTime();
        AppLog.logDebug("Constant", "generatedUrl- " + generatedUrl);
        return generatedUrl;
    }
}
