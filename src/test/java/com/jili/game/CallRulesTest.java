package com.jili.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.call.webrtc.CaptureHolder;

import chatserver.ChatServer;

import com.elvalio.revechatsdk.ui.CallReceiverFragment;
import com.elvalio.revechatsdk.ui.ChatScreen;
import com.elvalio.revechatsdk.ui.ChatUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class CallRulesTest {
    ChatServer server;
    AppHost host = new AppHost();

    @Before
    public void start() throws Exception {
        server = new ChatServer();
        server.setAutoAccept(true);
        server.setPkgId(3); // an account whose plan offers calls
        server.start();
        // The call state is one per process; a call left by an earlier test here is cleared.
        CaptureHolder.INSTANCE.reset();
    }

    @After
    public void stop() throws Exception {
        server.stop();
    }

    /** The call items follow the login's package (3 or 4) and each widget flag on its own. */
    @Test
    public void callItemsFollowPackageAndWidgetFlags() throws Exception {
        server.setPkgId(4);
        server.setWidget(false, true, false);
        openChat();
        Menu menu = new RoboMenu(host.activity());
        current().onPrepareOptionsMenu(menu);
        assertFalse(menu.findItem(R.id.action_voice_call).isVisible());
        assertTrue(menu.findItem(R.id.action_video_call).isVisible());
        assertFalse(menu.findItem(R.id.action_screen_share).isVisible());
    }

    /** Without a plan that offers calls, no call item shows, whatever the widget flags. */
    @Test
    public void noCallItemsWithoutCallPlan() throws Exception {
        server.setPkgId(0);
        openChat();
        Menu menu = new RoboMenu(host.activity());
        current().onPrepareOptionsMenu(menu);
        assertFalse(menu.findItem(R.id.action_voice_call).isVisible());
        assertFalse(menu.findItem(R.id.action_video_call).isVisible());
        assertFalse(menu.findItem(R.id.action_screen_share).isVisible());
    }

    /** The agent's cancel of a video call returns to the chat with the rejected notice. */
    @Test
    public void agentCancelShowsRejectedNotice() throws Exception {
        openChat();
        tapMenu(R.id.action_video_call);
        awaitSignal("invite");
        server.cancelCall();
        assertTrue(host.await(() -> current() instanceof ChatScreen, 10000));
        assertTrue(host.awaitText("The agent rejected the video call", 10000));
    }

    /** A screen invite is refused at once; an invite the visitor rejects is cancelled too. */
    @Test
    public void refusedInvitesAreCancelled() throws Exception {
        openChat();
        String screen = server.invite("screen");
        assertEquals(screen, awaitSignal("cancel").getString("sessionId"));
        assertTrue(current() instanceof ChatScreen);
        String video = server.invite("video");
        assertTrue(host.await(() -> current() instanceof CallReceiverFragment, 10000));
        assertTrue(host.awaitText("Incoming video call", 10000));
        host.viewWithId(R.id.img_call_end).performClick();
        assertEquals(video, awaitSignal("cancel").getString("sessionId"));
        assertTrue(host.await(() -> current() instanceof ChatScreen, 10000));
    }

    /** A local candidate found before "100 trying" waits, then goes out with the session id it brings. */
    @Test
    public void candidateWaitsForTheSessionId() throws Exception {
        openChat();
        tapMenu(R.id.action_voice_call);
        awaitSignal("invite");
        JSONObject candidate = awaitSignal("candidate");
        assertTrue(candidate.getJSONObject("iceInfo").getJSONArray("candidates").getJSONObject(0)
                .getString("candidate").contains("typ host"));
        assertFalse(CaptureHolder.INSTANCE.getSessionId().isEmpty());
        assertEquals(CaptureHolder.INSTANCE.getSessionId(), candidate.getString("message"));
    }

    private void openChat() throws Exception {
        // The system creates the app's content providers at process start; Robolectric only on use.
        Context context = RuntimeEnvironment.getApplication();
        context.getContentResolver().acquireContentProviderClient(
                "com.elvalio.revechatsdk.contentprovider." + context.getPackageName()).close();
        host.launch();
        host.viewWithId(R.id.chat_button).performClick();
        assertTrue(host.await(() -> current() instanceof ChatScreen && "chatting".equals(server.chatState()), 15000));
        // The call items are in the menu once the chat has a message.
        server.say("Hello, how can I help?");
        assertTrue(host.await(() -> ChatUtils.getMessageCount(host.activity()) > 1, 10000));
    }

    private void tapMenu(int id) {
        Menu menu = new RoboMenu(host.activity());
        current().onPrepareOptionsMenu(menu);
        MenuItem item = menu.findItem(id);
        assertTrue(item.isVisible());
        current().onOptionsItemSelected(item);
    }

    private Fragment current() {
        if (!(host.activity() instanceof FragmentActivity)) {
            return null;
        }
        return ((FragmentActivity) host.activity()).getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** The payload of the next call signalling frame from the visitor with this type. */
    private JSONObject awaitSignal(String action) throws Exception {
        JSONObject[] found = new JSONObject[1];
        host.await(() -> {
            try {
                JSONObject frame = server.awaitVisitorFrame(256, 10);
                if (frame != null && action.equalsIgnoreCase(frame.getJSONObject("payload").optString("type"))) {
                    found[0] = frame.getJSONObject("payload");
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            return found[0] != null;
        }, 10000);
        assertNotNull("no " + action + " at the server", found[0]);
        return found[0];
    }
}
