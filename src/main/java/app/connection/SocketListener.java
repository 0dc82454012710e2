/*
 * Receives websocket events and turns them into connection state, login state and UI calls. onOpen
 * marks the connection CONNECTED, tells the UI and sends the register request as the first
 * message. onClosing, onClosed and onFailure each tear the session down only while CONNECTED, and
 * the first to run sets DISCONNECTED, so the teardown happens at most once per socket. Text frames
 * go to ResponseProcessor in the background with the listener's Context.
 */
package app.connection;

import android.content.Context;
import android.util.Log;

import app.message.ClientInfoMessage;
import app.chat.request.RequestBuilder;
import app.chat.response.ResponseProcessor;
import app.chat.sender.MessageSender;
import app.chat.status.LoginStatus;

import com.elvalio.revechatsdk.Utility.AppLog;
import com.elvalio.revechatsdk.Utility.SessionHolder;
import com.elvalio.revechatsdk.ui.UiManager;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

import org.json.JSONException;

public class SocketListener extends WebSocketListener {
    private WebSocket socket;
    Context context;

    public SocketListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClosed(WebSocket webSocket, int code, String reason) {
        // onClosing usually runs before this; it has already set DISCONNECTED, so this branch runs
        // only if onClosing did not tear down first.
        if (ConnectionManager.INSTANCE.getState() == ConnectionState.CONNECTED) {
            ConnectionManager.INSTANCE.setState(ConnectionState.DISCONNECTED);
            SessionHolder.getSession().setLoginState(LoginStatus.LOGGED_OUT);
            ConnectionManager.INSTANCE.stopPingTimer();
            UiManager.INSTANCE.showSocketClosed();
        }
    }

    @Override
    public void onClosing(WebSocket webSocket, int code, String reason) {
        AppLog.logInfo("WebSocketEventHandler", "onClose");

        // Setting DISCONNECTED first is what makes the later onClosed or onFailure skip a second
        // logout and UI notice.
        if (ConnectionManager.INSTANCE.getState() == ConnectionState.CONNECTED) {
            ConnectionManager.INSTANCE.setState(ConnectionState.DISCONNECTED);
            SessionHolder.getSession().setLoginState(LoginStatus.LOGGED_OUT);
            ConnectionManager.INSTANCE.stopPingTimer();
            UiManager.INSTANCE.showSocketClosed();
        }
    }

    /**
     * A failure before onOpen (CONNECTING) skips the teardown, because state was never CONNECTED,
     * but sets DISCONNECTED and still tells the UI, so that the failed attempt is retried.
     */
    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        AppLog.logInfo("WebSocketEventHandler", "onFailure");

        if (ConnectionManager.INSTANCE.getState() == ConnectionState.CONNECTED) {
            ConnectionManager.INSTANCE.setState(ConnectionState.DISCONNECTED);
            SessionHolder.getSession().setLoginState(LoginStatus.LOGGED_OUT);
            ConnectionManager.INSTANCE.stopPingTimer();
            UiManager.INSTANCE.showSocketClosed();
        } else {
            // No logout or timer stop here, since a socket that never opened has no session or
            // running pings to end.
            ConnectionManager.INSTANCE.setState(ConnectionState.DISCONNECTED);
            UiManager.INSTANCE.showSocketClosed();
        }
    }

    /**
     * Text frames are handed to background processing; an exception is logged and the frame is
     * dropped.
     */
    @Override
    public void onMessage(WebSocket webSocket, String text) {
        try {
            AppLog.logInfo("WebSocketEventHandler", "onMessage:" + text);
            ResponseProcessor.INSTANCE.processInBackground(context, text);

        } catch (Exception e) {
            AppLog.logWarning("WebSocketEventHandler", e);
        }
    }

    @Override
    public void onMessage(WebSocket webSocket, ByteString bytes) {
        // Binary frames are not processed; they are only logged as hex.
        Log.e("WebSocketEventHandler", "MESSAGE: " + bytes.hex());
    }

    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        socket = webSocket;
        AppLog.logInfo("WebSocketEventHandler", "wss conn opened");
        // CONNECTED must be set here, since it arms the teardown branches in the close and failure
        // callbacks.
        ConnectionManager.INSTANCE.setState(ConnectionState.CONNECTED);
        UiManager.INSTANCE.showSocketOpen();

        // The register request goes out as soon as the socket opens, before any other message from
        // this listener.
        ClientInfoMessage clientInfo = RequestBuilder.INSTANCE.createRegisterRequest();
        MessageSender.INSTANCE.sendRequest(clientInfo);

    }
}
