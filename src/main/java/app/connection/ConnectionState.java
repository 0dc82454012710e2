package app.connection;

/**
 * RECONNECTING is never assigned; CONNECTING holds from connect until the socket opens or fails.
 */
public enum ConnectionState {
    CONNECTING, CONNECTED, RECONNECTING, DISCONNECTED
}
