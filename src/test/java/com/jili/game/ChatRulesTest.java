package com.jili.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import app.chat.status.ChatStatus;
import app.session.CallController;
import chatserver.ChatServer;

import com.elvalio.revechatsdk.ui.ChatScreen;
import com.elvalio.revechatsdk.ui.ReveChatActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Rules the chat jobs rest on: the queue text, the dispatch of chat-state frames, sending while reconnecting. */
@RunWith(RobolectricTestRunner.class)
public class ChatRulesTest {
    ChatServer server;
    AppHost host = new AppHost();

    @Before
    public void start() throws Exception {
        // The SDK's singletons outlive a test in this JVM: back to a fresh process's state.
        CallController.INSTANCE.setStatus(ChatStatus.IDLE);
        CallController.INSTANCE.setSessions(null);
        server = new ChatServer();
        server.start();
    }

    @After
    public void stop() throws Exception {
        server.stop();
    }

    /**
     * Without the widget's template the queue text is the fixed one; a template with no average
     * wait counts 5 minutes a place; a place of 0 or less gives the offline form with the decline title.
     */
    @Test
    public void queueTextFollowsWidgetTemplate() throws Exception {
        requestedChat();
        server.sendToVisitor(widget(null, 0));
        server.queue(3);
        assertTrue(host.awaitText("You are number 3 in the queue. Please wait.", 10000));
        server.sendToVisitor(widget("Place ${queue_number}, ${queue_time} min", 0));
        server.queue(4);
        assertTrue(host.awaitText("Place 4, 20 min", 10000));
        server.queue(0);
        assertTrue(host.awaitText("Your chat request was declined.", 10000));
    }

    /** A chat-state frame (type 21) goes by its key: "session" resume opens the chat, "chatSession" decline the offline form. */
    @Test
    public void chatStateFramesGoByTheirKey() throws Exception {
        requestedChat();
        server.sendToVisitor(new JSONObject("{\"type\":21,\"session\":\"resume\",\"from\":\"agent-1\",\"name\":\"Alice\"}"));
        assertTrue(host.await(() -> currentFragment() instanceof ChatScreen, 10000));
        assertEquals(ChatStatus.CHATTING, CallController.INSTANCE.getStatus());
        server.sendToVisitor(new JSONObject("{\"type\":21,\"chatSession\":\"decline\"}"));
        assertTrue(host.awaitText("Your chat request was declined.", 10000));
        assertEquals(ChatStatus.IDLE, CallController.INSTANCE.getStatus());
    }

    /** While a reconnect is pending a message is held back: the app says so and keeps the text. */
    @Test
    public void sendingWaitsForReconnect() throws Exception {
        requestedChat();
        server.accept();
        assertTrue(host.awaitText("An agent has joined the chat", 10000));
        server.stop();
        assertTrue(host.awaitText("Reconnecting…", 10000));
        EditText input = (EditText) host.viewWithId(R.id.enterMessage);
        input.setText("Still there?");
        host.viewWithId(R.id.sendMessage).performClick();
        assertTrue(host.awaitText("Connection problem", 10000));
        assertEquals("Still there?", input.getText().toString());
    }

    // ---------------------------------------------------------------- helpers

    /** Opens the chat, which (no departments) requests a chat on its own. */
    private void requestedChat() throws Exception {
        host.launch();
        host.viewWithId(R.id.chat_button).performClick();
        JSONObject frame = null;
        for (int i = 0; i < 100 && frame == null; i++) {
            host.run(50);
            frame = server.awaitVisitorFrame(22, 50);
        }
        assertNotNull(frame);
    }

    /** Widget attributes (768) with this queue template (none if null) and average wait. */
    private static JSONObject widget(String template, int averageWait) throws Exception {
        JSONObject attrs = new JSONObject().put("is_voice_enabled", "on").put("is_video_enabled", "on")
                .put("is_screen_sharing_enabled", "on").put("avg_queue_time", averageWait).putOpt("q_msg", template);
        return new JSONObject().put("type", 768).put("attr_chat_window", attrs.toString());
    }

    private androidx.fragment.app.Fragment currentFragment() {
        return ((ReveChatActivity) host.activity()).getCurrentFragment();
    }
}
