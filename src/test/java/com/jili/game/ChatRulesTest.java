package com.jili.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;

import app.chat.status.ChatStatus;
import app.session.ChatState;
import chatserver.ChatServer;

import com.elvalio.revechatsdk.ui.ChatScreen;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Rules the chat jobs rest on: the queue text, the dispatch of chat-state frames, reconnecting and sending meanwhile. */
@RunWith(RobolectricTestRunner.class)
public class ChatRulesTest extends ChatScenario {
    /**
     * Without the widget's template the queue text is the fixed one; a template with no average
     * wait counts 5 minutes a place; a place of 0 or less gives the offline form with the decline title.
     */
    @Test
    public void queueTextFollowsWidgetTemplate() throws Exception {
        requestedChat();
        // putOpt leaves out a null template, so the widget has no q_msg key at all.
        server.sendToVisitor(widget(null, 0));
        server.queue(3);
        assertTrue(host.awaitText("You are number 3 in the queue. Please wait.", 10000));
        // With an average wait of 0 and a template, each place counts as 5 minutes: place 4 gives
        // 4 × 5 = 20 min.
        server.sendToVisitor(widget("Place ${queue_number}, ${queue_time} min", 0));
        server.queue(4);
        assertTrue(host.awaitText("Place 4, 20 min", 10000));
        // A place of 0 ends the wait with the decline title.
        server.queue(0);
        assertTrue(host.awaitText("Your chat request was declined.", 10000));
    }

    /** A chat-state frame (type 21) goes by its key: "session" resume opens the chat, "chatSession" decline the offline form. */
    @Test
    public void chatStateFramesGoByTheirKey() throws Exception {
        requestedChat();
        // Resume carries the agent id and name; the chat opens and the status becomes CHATTING.
        server.sendToVisitor(new JSONObject("{\"type\":21,\"session\":\"resume\",\"from\":\"agent-1\",\"name\":\"Alice\"}"));
        assertTrue(host.await(() -> currentFragment() instanceof ChatScreen, 10000));
        assertEquals(ChatStatus.CHATTING, ChatState.INSTANCE.getStatus());
        // Decline uses the "chatSession" key instead, and the status goes back to IDLE.
        server.sendToVisitor(new JSONObject("{\"type\":21,\"chatSession\":\"decline\"}"));
        assertTrue(host.awaitText("Your chat request was declined.", 10000));
        assertEquals(ChatStatus.IDLE, ChatState.INSTANCE.getStatus());
    }

    /**
     * A reconnect that fails while the server is down is tried again 10 s later, with no change of
     * network: the app registers again by itself once the server is back.
     */
    @Test
    public void failedReconnectIsRetried() throws Exception {
        acceptedChat();
        server.stop();
        assertTrue(host.awaitText("Connection problem", 10000));
        // Runs for 3 s while the server is down, so the first reconnect attempt fails before the
        // server comes back.
        host.run(3000); // the first attempt fails meanwhile
        // A new server instance, started on the same setup as in start().
        server = new ChatServer();
        server.start();
        // 15 s leaves room for the 10 s retry delay.
        frame(16, 15000);
    }

    /**
     * With the server gone and then the network, the app says there is no internet; when the
     * network comes back with the server up again, it opens a new socket and registers again;
     * one socket, even when a second broadcast arrives before it opens.
     */
    @Test
    public void reconnectsWhenNetworkReturns() throws Exception {
        acceptedChat();
        server.stop();
        assertTrue(host.awaitText("Connection problem", 10000));
        setNetwork(false);
        assertTrue(host.awaitText("No internet connection", 10000));
        server = new ChatServer();
        server.start();
        // Sent while the network still reads as off; both broadcasts are delivered when the looper
        // runs, by then with the network up, so two arrive before the socket opens.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        setNetwork(true);
        frame(16);
        assertTrue(host.await(() -> !host.screenText().contains("Connection problem")
                && !host.screenText().contains("No internet connection"), 10000));
        // No second type-16 frame within 3 s means only one socket registered.
        assertNull("a second login", host.awaitFrame(server, 16, 3000));
    }

    /** While a reconnect is pending a message is held back: the app says so and keeps the text. */
    @Test
    public void sendingWaitsForReconnect() throws Exception {
        acceptedChat();
        server.stop();
        assertTrue(host.awaitText("Connection problem", 10000));
        EditText input = (EditText) host.viewWithId(R.id.enterMessage);
        input.setText("Still there?");
        host.viewWithId(R.id.sendMessage).performClick();
        // The held message brings the connection notice up again instead of sending.
        assertTrue(host.awaitText("Connection problem", 10000));
        // The input keeps the text.
        assertEquals("Still there?", input.getText().toString());
    }

    // ---------------------------------------------------------------- helpers

    /** Turns the device's network on or off and sends the connectivity broadcast. */
    private void setNetwork(boolean on) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A Wi-Fi network (subtype 0, available) either connected or disconnected.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                on ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true,
                on ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        // The app's receiver reads the new state from this broadcast; the 100 ms run delivers it.
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        host.run(100);
    }

    /** Widget attributes (768) with this queue template (none if null) and average wait. */
    private static JSONObject widget(String template, int averageWait) throws Exception {
        JSONObject attrs = new JSONObject().put("is_voice_enabled", "on").put("is_video_enabled", "on")
                .put("is_screen_sharing_enabled", "on").put("avg_queue_time", averageWait).putOpt("q_msg", template);
        // attr_chat_window carries the attributes as a JSON string, not as a nested object.
        return new JSONObject().put("type", 768).put("attr_chat_window", attrs.toString());
    }
}
