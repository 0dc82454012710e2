package com.jili.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.Menu;

import app.call.webrtc.CallManager;

import com.elvalio.revechatsdk.ui.CallReceiverFragment;
import com.elvalio.revechatsdk.ui.ChatScreen;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CallRulesTest extends CallScenario {
    /** The call items follow the login's package (3 or 4) and each widget flag on its own. */
    @Test
    public void callItemsFollowPackageAndWidgetFlags() throws Exception {
        // These override the base class's pkgid 3 and must be set before openChat so that the
        // login carries them.
        server.setPkgId(4);
        // The flags go voice, video, screen share. Here only video is on, so only the video item
        // shows.
        server.setWidget(false, true, false);
        openChat();
        Menu menu = preparedMenu();
        assertFalse(menu.findItem(R.id.action_voice_call).isVisible());
        assertTrue(menu.findItem(R.id.action_video_call).isVisible());
        assertFalse(menu.findItem(R.id.action_screen_share).isVisible());
    }

    /** Without a plan that offers calls, no call item shows, whatever the widget flags. */
    @Test
    public void noCallItemsWithoutCallPlan() throws Exception {
        // Zero overrides the base's 3. The widget flags stay at the server's defaults.
        server.setPkgId(0);
        openChat();
        Menu menu = preparedMenu();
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
        // invite returns the session id, so the cancel can be matched to this invite.
        String screen = server.invite("screen");
        assertEquals(screen, awaitSignal("cancel").getString("sessionId"));
        // Checked with no wait: the refused screen invite never opens a receiver screen.
        assertTrue(current() instanceof ChatScreen);
        String video = server.invite("video");
        assertTrue(host.await(() -> current() instanceof CallReceiverFragment, 10000));
        assertTrue(host.awaitText("Incoming video call", 10000));
        // The receiver's end button rejects the ringing call.
        host.viewWithId(R.id.img_call_end).performClick();
        assertEquals(video, awaitSignal("cancel").getString("sessionId"));
        assertTrue(host.await(() -> current() instanceof ChatScreen, 10000));
    }

    /** A screen invite during a running call is refused, and the call runs on until the visitor's bye. */
    @Test
    public void screenInviteDuringCallKeepsTheCall() throws Exception {
        openChat();
        tapMenu(R.id.action_voice_call);
        awaitSignal("invite");
        server.answerCall(null);
        assertTrue(host.await(() -> CallManager.INSTANCE.isCallRunning(), 10000));
        String screen = server.invite("screen");
        assertEquals(screen, awaitSignal("cancel").getString("sessionId"));
        // The end button is still there after the refusal, and a bye follows, so the call was not
        // torn down.
        host.viewWithId(R.id.img_end_call).performClick();
        awaitSignal("bye");
    }

    /** A local candidate found before "100 trying" waits, then goes out with the session id it brings. */
    @Test
    public void candidateWaitsForTheSessionId() throws Exception {
        openChat();
        tapMenu(R.id.action_voice_call);
        awaitSignal("invite");
        // Awaited after the invite because awaitSignal drops frames of other types while it waits.
        JSONObject candidate = awaitSignal("candidate");
        assertTrue(candidate.getJSONObject("iceInfo").getJSONArray("candidates").getJSONObject(0)
                .getString("candidate").contains("typ host"));
        // A non-empty id ensures the match below compares a real session id.
        assertFalse(CallManager.INSTANCE.getSessionId().isEmpty());
        assertEquals(CallManager.INSTANCE.getSessionId(), candidate.getString("message"));
    }
}
