package com.jili.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Messenger;

import androidx.fragment.app.Fragment;

import app.call.webrtc.CallManager;

import com.elvalio.revechatsdk.Service.MediaProjectionService;
import com.elvalio.revechatsdk.ui.CallReceiverFragment;
import com.elvalio.revechatsdk.ui.ChatScreen;
import com.elvalio.revechatsdk.ui.ScreenShareFragment;
import com.elvalio.revechatsdk.ui.VideoCallFragment;
import com.elvalio.revechatsdk.ui.VoiceCallFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CallJobsTest extends CallScenario {
    /** The menu's voice call invites with an offer; ringing shows; the agent's bye returns to the chat. */
    @Test
    public void voiceCallFromTheChatMenu() throws Exception {
        openChat();
        tapMenu(R.id.action_voice_call);
        // The 10000 ms limits here and below are in the looper time that host.await advances.
        assertTrue(host.await(() -> current() instanceof VoiceCallFragment, 10000));
        JSONObject invite = awaitSignal("invite");
        assertEquals("voice", invite.getString("mediaType"));
        assertTrue(invite.getJSONObject("description").getString("sdp").contains("m=audio"));
        server.ringing();
        assertTrue(host.awaitText("Ringing…", 10000));
        // The call is answered before the hang-up, so the agent's bye ends a running call.
        server.answerCall(null);
        server.hangUp();
        assertTrue(host.await(() -> current() instanceof ChatScreen, 10000));
        assertTrue(host.awaitText("Voice call ended", 10000));
    }

    /** The menu's video call invites with audio and video; the visitor's end button sends bye. */
    @Test
    public void videoCallEndedByTheVisitor() throws Exception {
        openChat();
        tapMenu(R.id.action_video_call);
        assertTrue(host.await(() -> current() instanceof VideoCallFragment, 10000));
        JSONObject invite = awaitSignal("invite");
        assertEquals("video", invite.getString("mediaType"));
        assertTrue(invite.getJSONObject("description").getString("sdp").contains("m=video"));
        server.answerCall(null);
        assertTrue(host.await(() -> CallManager.INSTANCE.isCallRunning(), 10000));
        // Kept before ending the call so it can be compared with the call's UI once the chat is
        // left.
        Fragment screen = current();
        host.viewWithId(R.id.img_end_call).performClick();
        // The end button must put a bye on the wire; awaitSignal fails after 10000 ms without one.
        awaitSignal("bye");
        assertTrue(host.await(() -> current() instanceof ChatScreen, 10000));
        // Once the chat is left, its closed call screen no longer takes the call's events.
        host.back();
        assertTrue(host.await(() -> CallManager.INSTANCE.getCallUi() != screen, 10000));
    }

    /**
     * Screen share asks for the projection, starts the capture service with the messenger and
     * invites; its end button stops the capture service and returns to the chat.
     */
    @Test
    public void screenShareFromTheChatMenu() throws Exception {
        openChat();
        Intent request = requestScreenShare();
        shadowOf(host.activity()).receiveResult(request, Activity.RESULT_OK, new Intent());
        // A one-slot array lets the lambda hand the intent out, since a lambda can capture only
        // effectively final locals.
        Intent[] started = new Intent[1];
        // Each poll takes the next started service off the queue, so any service started before
        // the capture service is passed over.
        assertTrue(host.await(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null
                && MediaProjectionService.class.getName().equals(started[0].getComponent().getClassName()), 10000));
        // The capture service gets the messenger from this extra; an intent without it fails here.
        assertTrue(started[0].getParcelableExtra("messenger") instanceof Messenger);
        // The system runs the started service.
        Robolectric.buildService(MediaProjectionService.class, started[0]).create().startCommand(0, 1);
        JSONObject invite = awaitSignal("invite");
        assertEquals("screen", invite.getString("mediaType"));
        assertTrue(invite.getJSONObject("description").getString("sdp").contains("m=video"));
        host.viewWithId(R.id.img_end_call).performClick();
        // Read right after the click with no wait, so the stop must already have happened when the
        // click returns.
        Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
        assertEquals(MediaProjectionService.class.getName(), stopped.getComponent().getClassName());
        // The static started flag must be cleared as well, or a later share would see a stale
        // share.
        assertTrue(host.await(() -> !ScreenShareFragment.isStarted && current() instanceof ChatScreen, 10000));
    }

    /** A refused screen capture ends the share: back to the chat, and no capture service starts. */
    @Test
    public void refusedScreenCaptureReturnsToTheChat() throws Exception {
        openChat();
        // The refusal comes with no data intent, as a cancelled request can.
        shadowOf(host.activity()).receiveResult(requestScreenShare(), Activity.RESULT_CANCELED, null);
        assertTrue(host.await(() -> current() instanceof ChatScreen, 10000));
        // Null means no service was started at all, not just no capture service.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    /** The projection request that the chat menu's screen share makes, with its screen showing. */
    private Intent requestScreenShare() {
        tapMenu(R.id.action_screen_share);
        // The projection permission screen is the system's: its request is taken here, not opened.
        Intent request = null;
        // 500 rounds of 20 ms give the request up to 10 s of looper time, in line with the other
        // waits.
        for (int i = 0; i < 500 && request == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            request = shadowOf(host.activity()).getNextStartedActivity();
        }
        assertNotNull(request);
        // Checked only after the request is taken, so the share screen must already be up by then.
        assertTrue(current() instanceof ScreenShareFragment);
        return request;
    }

    /** The agent's call rings on the receiver screen; accept opens the call and answers with 200 ok. */
    @Test
    public void incomingCallAccepted() throws Exception {
        openChat();
        server.invite("voice");
        assertTrue(host.await(() -> current() instanceof CallReceiverFragment, 10000));
        assertTrue(host.awaitText("Incoming voice call", 10000));
        host.viewWithId(R.id.img_call_accept).performClick();
        assertTrue(host.await(() -> current() instanceof VoiceCallFragment, 10000));
        // awaitSignal ignores case, so this matches "200 OK" too.
        JSONObject ok = awaitSignal("200 ok");
        assertEquals("answer", ok.getJSONObject("description").getString("type"));
        assertTrue(ok.getJSONObject("description").getString("sdp").contains("m=audio"));
    }

    /** The agent's busy during a call returns to the chat with the busy notice. */
    @Test
    public void busyAgentEndsTheCall() throws Exception {
        openChat();
        tapMenu(R.id.action_voice_call);
        awaitSignal("invite");
        server.busy();
        assertTrue(host.await(() -> current() instanceof ChatScreen, 10000));
        assertTrue(host.awaitText("The agent is busy", 10000));
    }
}
