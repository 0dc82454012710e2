package app.connection;

/**
 * Only CONNECTED and DISCONNECTED are assigned in the listener and connection manager.
 */
public enum ConnectionState {
    CONNECTING, CONNECTED, RECONNECTING, DISCONNECTED
}
