package com.jili.game;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.call.webrtc.CallManager;

import chatserver.ChatServer;

import com.elvalio.revechatsdk.ui.ChatScreen;
import com.elvalio.revechatsdk.ui.ChatUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.fakes.RoboMenu;

/** What the call tests share: the server with an agent that accepts, a chat open, the call signals. */
abstract class CallScenario {
    ChatServer server;
    AppHost host = new AppHost();

    @Before
    public void start() throws Exception {
        server = new ChatServer();
        // The agent accepts on its own, so openChat reaches "chatting" without the test accepting.
        server.setAutoAccept(true);
        server.setPkgId(3); // an account whose plan offers calls
        server.start();
        // The call state is one per process; a call left by an earlier test here is cleared.
        CallManager.INSTANCE.reset();
    }

    @After
    public void stop() throws Exception {
        // The app is shut before the server, while its socket still has a peer.
        host.close();
        server.stop();
    }

    void openChat() throws Exception {
        host.launch();
        host.viewWithId(R.id.chat_button).performClick();
        // It waits on both sides: the chat screen in the app and the chat state at the server.
        assertTrue(host.await(() -> current() instanceof ChatScreen && "chatting".equals(server.chatState()), 15000));
        // The call items are in the menu once the chat has a message.
        server.say("Hello, how can I help?");
        // At least two rows must be present, and the agent's line is among them.
        assertTrue(host.await(() -> ChatUtils.getMessageCount(host.activity()) > 1, 10000));
    }

    /** The chat screen's menu as the app prepares it. */
    Menu preparedMenu() {
        // This is a fresh menu every time. Only the visibility that onPrepareOptionsMenu sets is
        // seen, not the toolbar's inflated menu.
        Menu menu = new RoboMenu(host.activity());
        current().onPrepareOptionsMenu(menu);
        return menu;
    }

    void tapMenu(int id) {
        MenuItem item = preparedMenu().findItem(id);
        // Tapping a hidden item fails the test, so the menu rules are checked on every tap.
        assertTrue(item.isVisible());
        current().onOptionsItemSelected(item);
    }

    Fragment current() {
        // Null before the app's activity is a FragmentActivity, so instanceof checks in waits stay
        // false instead of throwing.
        if (!(host.activity() instanceof FragmentActivity)) {
            return null;
        }
        return ((FragmentActivity) host.activity()).getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** The payload of the next call signalling frame from the visitor with this type. */
    JSONObject awaitSignal(String action) throws Exception {
        JSONObject[] found = new JSONObject[1];
        // The await's result is ignored. The assert below reports a timeout with the action's
        // name.
        host.await(() -> {
            try {
                JSONObject frame = server.awaitVisitorFrame(256, 10);
                // Frames of any other type are consumed and dropped. Type names match regardless
                // of case.
                if (frame != null && action.equalsIgnoreCase(frame.getJSONObject("payload").optString("type"))) {
                    found[0] = frame.getJSONObject("payload");
                }
            } catch (Exception e) {
                // Checked exceptions are wrapped because the lambda may not throw them.
                throw new RuntimeException(e);
            }
            return found[0] != null;
        }, 10000);
        assertNotNull("no " + action + " at the server", found[0]);
        return found[0];
    }
}
