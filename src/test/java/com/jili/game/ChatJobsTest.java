package com.jili.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import app.model.Department;
import app.session.ChatState;

import com.elvalio.revechatsdk.ui.ChatScreen;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The chat jobs, each through the app as the user drives it, the local server as the agent. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest extends ChatScenario {
    /**
     * The server closes the visitor's socket; the app registers again, the chat resumes, and
     * messages go both ways.
     */
    @Test
    public void reconnectsAfterSocketLossAndChatsOn() throws Exception {
        acceptedChat();
        // After the drop the app sends 16 and then 19 again, the same two frames it sends when the
        // chat first opens.
        server.dropVisitor();
        assertNotNull(frame(16));
        assertNotNull(frame(19));
        // Two rounds, so the second checks that the first send left the resumed screen working.
        for (String text : new String[] {"first after the drop", "second after the drop"}) {
            server.say("Agent: " + text);
            assertTrue(host.awaitText("Agent: " + text, 10000));
            // the resumed chat screen, in front of the one before the drop
            View chat = currentFragment().getView();
            chat.findViewById(R.id.enterMessage).requestFocus();
            // The keyboard is opened before typing, so the window is resized the way it is on a
            // device.
            keyboard(true);
            ((EditText) chat.findViewById(R.id.enterMessage)).setText(text);
            // Runs the looper so the text change is handled before the click.
            host.run(100);
            chat.findViewById(R.id.sendMessage).performClick();
            // The typed text goes out as the body of a type-18 frame.
            assertEquals(text, frame(18).getString("body"));
            assertTrue(host.awaitText(text, 10000));
            keyboard(false);
        }
    }

    /** With departments the visitor picks one and starts; the request names that department, and the screen stays until the agent accepts. */
    @Test
    public void picksDepartmentAndStarts() throws Exception {
        server.setDepartments(new JSONArray("[{\"id\":7,\"name\":\"Sales\",\"status\":true},"
                + "{\"id\":9,\"name\":\"Billing\",\"status\":true}]"), null);
        openChat();
        assertTrue(host.awaitText("Select department", 10000));
        ((Spinner) host.viewWithId(R.id.spinner)).setSelection(2);
        host.run(200);
        host.viewWithId(R.id.start_chat).performClick();
        JSONObject stanza = frame(22).getJSONObject("stanza");
        assertEquals("initiate", stanza.getString("chatSession"));
        // Billing's id in the department list is 9.
        assertEquals(9, stanza.getLong("dept_id"));
        // The chat stays pending until the agent accepts.
        assertEquals("pending", server.chatState());
        host.run(1000);
        // A second later the department screen is still up; on failure the screen text is the
        // message.
        assertTrue(host.screenText(), host.screenText().contains("Billing\nStart chat"));
        server.accept();
        assertTrue(host.awaitText("An agent has joined the chat", 10000));
    }

    /** A department status frame marks each department it lists offline. */
    @Test
    public void departmentStatusDisablesEachListed() throws Exception {
        server.setDepartments(new JSONArray("[{\"id\":7,\"name\":\"Sales\",\"status\":true},"
                + "{\"id\":9,\"name\":\"Billing\",\"status\":true}]"), new JSONObject("{\"dept_list\":[7,9]}"));
        openChat();
        assertTrue(host.awaitText("Select department", 10000));
        Department[] departments = ChatState.INSTANCE.getDepartments();
        // The array is read once; the await checks that these same objects are switched off.
        assertTrue(host.await(() -> !departments[0].isEnabled() && !departments[1].isEnabled(), 10000));
    }

    /** A department row drawn into the placeholder's recycled view shows its status icon again. */
    @Test
    public void recycledDepartmentRowShowsStatus() throws Exception {
        server.setDepartments(new JSONArray("[{\"id\":7,\"name\":\"Sales\",\"status\":true}]"), null);
        openChat();
        assertTrue(host.awaitText("Select department", 10000));
        Spinner spinner = (Spinner) host.viewWithId(R.id.spinner);
        // The placeholder at position 0 is drawn fresh, then passed as the recycled view for Sales
        // at position 1.
        View placeholder = spinner.getAdapter().getDropDownView(0, null, spinner);
        View sales = spinner.getAdapter().getDropDownView(1, placeholder, spinner);
        // The icon must be visible again on the recycled view, even though it came from the
        // placeholder row.
        assertEquals(View.VISIBLE, sales.findViewById(R.id.active_status).getVisibility());
    }

    /** Without departments the chat request goes out by itself, with no department. */
    @Test
    public void startsWithoutDepartments() throws Exception {
        openChat();
        JSONObject stanza = frame(22).getJSONObject("stanza");
        assertEquals("initiate", stanza.getString("chatSession"));
        // The key is absent, not empty or zero.
        assertFalse(stanza.has("dept_id"));
        assertEquals("pending", server.chatState());
    }

    /** The agent side queues the request; the visitor sees the widget's queue text. */
    @Test
    public void waitsInQueue() throws Exception {
        requestedChat();
        server.queue(2);
        // q_msg template, wait = position 2 x avg_queue_time 3
        assertTrue(host.awaitText("You are number 2 in the queue (about 6 min)", 10000));
    }

    /** The agent accepts; the chat view opens with the "agent joined" row. */
    @Test
    public void agentAcceptsAndChatOpens() throws Exception {
        acceptedChat();
        assertTrue(currentFragment() instanceof ChatScreen);
    }

    /** A typed message goes to the server as type 18, shows, and is shown again after recreation. */
    @Test
    public void sendsTextMessage() throws Exception {
        acceptedChat();
        ((EditText) host.viewWithId(R.id.enterMessage)).setText("Hello there");
        host.run(100);
        host.viewWithId(R.id.sendMessage).performClick();
        assertEquals("Hello there", frame(18).getString("body"));
        assertTrue(host.awaitText("Hello there", 10000));
        // After recreation the chat screen must be the current fragment again and still show the
        // message.
        host.front.recreate();
        assertTrue(host.await(() -> currentFragment() instanceof ChatScreen
                && host.screenText().contains("Hello there"), 10000));
    }

    /** Typing sends the typing state (118 "true") and the text preview (777). */
    @Test
    public void sendsTypingStateAndPreview() throws Exception {
        acceptedChat();
        ((EditText) host.viewWithId(R.id.enterMessage)).setText("Hel");
        // Frames of one type come in the order sent: typing true first, then false once typing
        // stops, with the preview in between.
        assertEquals("true", frame(118).getString("status"));
        assertEquals("Hel", frame(777).getString("body"));
        assertEquals("false", frame(118).getString("status"));
    }

    /** An agent message shows and plays the sound in front; out of front it posts a notification. */
    @Test
    public void receivesAgentMessage() throws Exception {
        List<ShadowMediaPlayer> players = new CopyOnWriteArrayList<>();
        // The media player shadow needs media info for any source: 60000 ms long, prepared with no
        // delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // Every player the app creates is collected, since more than one may be made.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // The sound plays only with the ringer up.
        ((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE))
                .setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        acceptedChat();
        server.say("How can I help?");
        assertTrue(host.awaitText("How can I help?", 10000));
        assertTrue(host.await(() -> players.stream().anyMatch(
                p -> p.getState() == ShadowMediaPlayer.State.STARTED), 10000));

        // Pausing the front activity puts the chat out of front, so the next message should raise
        // a notification.
        host.front.pause();
        server.say("Are you still there?");
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(host.await(() -> !shadowOf(notifications).getAllNotifications().isEmpty(), 10000));
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        // The title is the agent's name.
        assertEquals("Alice", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Are you still there?", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    /** The agent's typing shows the typing row, and stopping hides it. */
    @Test
    public void showsAgentTyping() throws Exception {
        acceptedChat();
        server.typing(true);
        assertTrue(host.awaitText("Agent is typing…", 10000));
        server.typing(false);
        // The row goes away asynchronously, so this waits for it to disappear.
        assertTrue(host.await(() -> !host.screenText().contains("Agent is typing…"), 10000));
    }

    // ---------------------------------------------------------------- helpers

    private int windowHeight;

    /** The soft keyboard opens or closes: the window (adjustResize) is laid out again at its new height. */
    private void keyboard(boolean open) throws Exception {
        // The resize a soft keyboard causes, reproduced by hand.
        View window = host.activity().getWindow().getDecorView();
        if (open) {
            // The full height is saved only on opening, so closing goes back to the height before
            // the keyboard.
            windowHeight = window.getHeight();
        }
        // The keyboard is taken as 400 px tall.
        int height = open ? windowHeight - 400 : windowHeight;
        // An exact measure and then a layout, as a resize pass does.
        window.measure(View.MeasureSpec.makeMeasureSpec(window.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, window.getWidth(), height);
        host.run(100);
    }
}
