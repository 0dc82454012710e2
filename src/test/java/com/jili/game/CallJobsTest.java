package com.jili.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Messenger;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.call.webrtc.CaptureHolder;

import chatserver.ChatServer;

import com.elvalio.revechatsdk.Service.MediaProjectionService;
import com.elvalio.revechatsdk.ui.CallReceiverFragment;
import com.elvalio.revechatsdk.ui.ChatScreen;
import com.elvalio.revechatsdk.ui.ChatUtils;
import com.elvalio.revechatsdk.ui.ScreenShareState;
import com.elvalio.revechatsdk.ui.VideoCallFragment;
import com.elvalio.revechatsdk.ui.VoiceCallFragment;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CallJobsTest {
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

    /** J23: the menu's voice call invites with an offer; ringing shows; the agent's bye returns to the chat. */
    @Test
    public void voiceCallFromTheChatMenu() throws Exception {
        openChat();
        tapMenu(R.id.action_voice_call);
        assertTrue(host.await(() -> current() instanceof VoiceCallFragment, 10000));
        JSONObject invite = awaitSignal("invite");
        assertEquals("voice", invite.getString("mediaType"));
        assertTrue(invite.getJSONObject("description").getString("sdp").contains("m=audio"));
        server.ringing();
        assertTrue(host.awaitText("Ringing…", 10000));
        server.answerCall(null);
        server.hangUp();
        assertTrue(host.await(() -> current() instanceof ChatScreen, 10000));
        assertTrue(host.awaitText("Voice call ended", 10000));
    }

    /** J24: the menu's video call invites with audio and video; the visitor's end button sends bye. */
    @Test
    public void videoCallEndedByTheVisitor() throws Exception {
        openChat();
        tapMenu(R.id.action_video_call);
        assertTrue(host.await(() -> current() instanceof VideoCallFragment, 10000));
        JSONObject invite = awaitSignal("invite");
        assertEquals("video", invite.getString("mediaType"));
        assertTrue(invite.getJSONObject("description").getString("sdp").contains("m=video"));
        server.answerCall(null);
        assertTrue(host.await(() -> CaptureHolder.INSTANCE.isCallRunning(), 10000));
        host.viewWithId(R.id.img_end_call).performClick();
        awaitSignal("bye");
        assertTrue(host.await(() -> current() instanceof ChatScreen, 10000));
    }

    /** J25: screen share asks for the projection, starts the capture service with the messenger and invites. */
    @Test
    public void screenShareFromTheChatMenu() throws Exception {
        openChat();
        tapMenu(R.id.action_screen_share);
        // The projection permission screen is the system's: its request is taken here, not opened.
        Intent request = null;
        for (int i = 0; i < 500 && request == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            request = shadowOf(host.activity()).getNextStartedActivity();
        }
        assertNotNull(request);
        assertTrue(current() instanceof ScreenShareState);
        shadowOf(host.activity()).receiveResult(request, Activity.RESULT_OK, new Intent());
        Intent[] started = new Intent[1];
        assertTrue(host.await(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null
                && MediaProjectionService.class.getName().equals(started[0].getComponent().getClassName()), 10000));
        assertTrue(started[0].getParcelableExtra("messenger") instanceof Messenger);
        // The system runs the started service.
        Robolectric.buildService(MediaProjectionService.class, started[0]).create().startCommand(0, 1);
        JSONObject invite = awaitSignal("invite");
        assertEquals("screen", invite.getString("mediaType"));
        assertTrue(invite.getJSONObject("description").getString("sdp").contains("m=video"));
    }

    /** J26: the agent's call rings on the receiver screen; accept opens the call and answers with 200 ok. */
    @Test
    public void incomingCallAccepted() throws Exception {
        openChat();
        server.invite("voice");
        assertTrue(host.await(() -> current() instanceof CallReceiverFragment, 10000));
        assertTrue(host.awaitText("Incoming voice call", 10000));
        host.viewWithId(R.id.img_call_accept).performClick();
        assertTrue(host.await(() -> current() instanceof VoiceCallFragment, 10000));
        JSONObject ok = awaitSignal("200 ok");
        assertEquals("answer", ok.getJSONObject("description").getString("type"));
        assertTrue(ok.getJSONObject("description").getString("sdp").contains("m=audio"));
    }

    /** J27: the agent's busy during a call returns to the chat with the busy notice. */
    @Test
    public void busyAgentEndsTheCall() throws Exception {
        openChat();
        tapMenu(R.id.action_voice_call);
        awaitSignal("invite");
        server.busy();
        assertTrue(host.await(() -> current() instanceof ChatScreen, 10000));
        assertTrue(host.awaitText("The agent is busy", 10000));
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
