/*
 * Keeps the single websocket, its state and a keep-alive timer for the whole process. connect
 * opens a socket only from DISCONNECTED and hands events to a new SocketListener, which moves the
 * state to CONNECTED or DISCONNECTED; disconnect only asks the socket to close, so the state
 * changes in the listener's close callbacks. startPingTimer runs PingTask, which reads
 * lastPingAckTime to decide whether the link is dead and then calls disconnect. setLastPingAckTime
 * is how an acknowledgement reaches that check.
 */
package app.connection;

import android.content.Context;

import com.elvalio.revechatsdk.Utility.AppLog;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;

public enum ConnectionManager {
    INSTANCE;

    private WebSocket socket;
    private ScheduledExecutorService pingExecutor;
    private ConnectionState state = ConnectionState.DISCONNECTED;

    /**
     * Zero means no acknowledgement seen yet since the last connect; PingTask skips its timeout
     * check while it is zero.
     */
    long lastPingAckTime = 0;

    public void setLastPingAckTime(long lastPingAckTime) {
        this.lastPingAckTime = lastPingAckTime;
    }

    public void startPingTimer(long interval, TimeUnit timeUnit) {
        // Stopping first keeps a second timer from running beside an earlier one when this is
        // called again.
        stopPingTimer();
        pingExecutor = Executors.newScheduledThreadPool(1);
        // The first ping runs one interval after the start. The interval value is passed to
        // PingTask, which treats it as seconds for its timeout, whatever timeUnit is used for
        // scheduling.
        pingExecutor.scheduleAtFixedRate(new PingTask(this, interval), interval, interval, timeUnit);
    }

    public void setState(ConnectionState state) {
        this.state = state;
    }

    /**
     * Only opens a socket from DISCONNECTED; calls in any other state are ignored. The state is
     * CONNECTING until the listener's onOpen sets CONNECTED, or its onFailure DISCONNECTED.
     */
    public void connect(String url, Context context) {
        if (state == ConnectionState.DISCONNECTED) {
            // Clears the previous connection's ack time so PingTask cannot time out the new socket
            // before its first acknowledgement.
            lastPingAckTime = 0;
            state = ConnectionState.CONNECTING;
            Request request = new Request.Builder().url(url).build();
            SocketListener listener = new SocketListener(context);

            // Each connect builds a new client with its own timeouts; the 30 s read timeout
            // applies to waits for incoming frames.
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .writeTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();

            socket = client.newWebSocket(request, listener);
        }
    }

    public void disconnect() {
        if (socket != null) {
            AppLog.logDebug("ConnectionManager", "closing socket");
            try {
                // 1000 is the websocket normal-closure code; exceptions from close are logged and
                // do not reach the caller.
                socket.close(1000, null);
            } catch (Exception e) {
                AppLog.logWarning("ConnectionManager", e);
            }
        }
    }

    public ConnectionState getState() {
        return state;
    }

    public WebSocket getSocket() {
        return socket;
    }


    public void stopPingTimer() {
        AppLog.logDebug("ConnectionManager", "shutDownPingTimer");
        if (pingExecutor != null) {
            // After shutdown no further periodic runs start; a run already in progress may still
            // finish.
            pingExecutor.shutdown();
        }

    }
}
