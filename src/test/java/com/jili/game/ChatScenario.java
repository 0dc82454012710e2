package com.jili.game;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.chat.status.ChatStatus;
import app.session.ChatState;
import chatserver.ChatServer;

import com.elvalio.revechatsdk.ui.ReveChatActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;

/** What the chat tests share: a fresh chat state, the server as the agent, the chat opened, its frames. */
abstract class ChatScenario {
    ChatServer server;
    AppHost host = new AppHost();

    @Before
    public void start() throws Exception {
        // The SDK's singletons outlive a test in this JVM: back to a fresh process's state.
        ChatState.INSTANCE.setStatus(ChatStatus.IDLE);
        ChatState.INSTANCE.setDepartments(null);
        server = new ChatServer();
        server.start();
    }

    @After
    public void stop() throws Exception {
        host.close();
        server.stop();
    }

    void openChat() throws Exception {
        host.launch();
        host.viewWithId(R.id.chat_button).performClick();
        // 200 ms lets the activity start; the check right after does not wait.
        host.run(200);
        assertTrue(host.activity() instanceof ReveChatActivity);
    }

    /** Opens the chat, which (no departments) requests a chat on its own. */
    void requestedChat() throws Exception {
        openChat();
        // With no departments, frame 22 goes out without any tap.
        assertNotNull(frame(22));
    }

    void acceptedChat() throws Exception {
        requestedChat();
        server.accept();
        // Waits for the joined row, so the chat screen is up before the test goes on.
        assertTrue(host.awaitText("An agent has joined the chat", 10000));
    }

    /** The next frame of this type the visitor sends, running the app meanwhile; fails after 10 s. */
    JSONObject frame(int type) throws Exception {
        return frame(type, 10000);
    }

    JSONObject frame(int type, long millis) throws Exception {
        // awaitFrame gives null on timeout; this turns that into a failure naming the type.
        JSONObject frame = host.awaitFrame(server, type, millis);
        assertNotNull("no frame of type " + type, frame);
        return frame;
    }

    androidx.fragment.app.Fragment currentFragment() {
        return ((ReveChatActivity) host.activity()).getCurrentFragment();
    }
}
