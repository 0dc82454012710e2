/*
 * Robolectric tests that drive the app against a ChatServer running in the test, covering
 * clearing, closing and rating a chat, the offline form, bans, transfers, call menu items and
 * leaving. Each test gets a fresh server started in start() and both the host and the server are
 * shut down in stop(). launchChat walks from the launcher's chat button to the chat activity, and
 * openChat goes on to await the initiate frame and let the agent accept. Frames are picked out by
 * numeric type through awaitFrame, menus are read from the toolbar, and stored messages are read
 * through the content resolver.
 */
package com.jili.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Menu;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import chatserver.ChatServer;

import com.elvalio.revechatsdk.storage.ChatPreferences;
import com.elvalio.revechatsdk.ui.ChatScreen;
import com.elvalio.revechatsdk.ui.FeedbackFragment;
import com.elvalio.revechatsdk.ui.OfflineMessageFragment;
import com.elvalio.revechatsdk.ui.ReveChatActivity;

import app.res.ViewIds;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** The jobs that end or steer a chat, app against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class ChatEndJobsTest {
    ChatServer server;
    AppHost host = new AppHost();

    @Before
    public void start() throws Exception {
        server = new ChatServer();
        server.start();
        // Any media source reports a 500 ms duration and no preparation delay, so sounds the app
        // plays can be prepared under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
    }

    @After
    public void stop() throws Exception {
        host.close();
        server.stop();
    }

    /** Clear chat -> yes deletes the rows and the menu shrinks to the close menu. */
    @Test
    public void clearChatDeletesRowsAndShrinksMenu() throws Exception {
        ChatScreen chat = openChat();
        server.say("first words");
        assertTrue(host.awaitText("first words", 10000));
        // The attach item proves the menu is the full chat menu before clearing, so the later
        // check really shows a change.
        assertNotNull(menu().findItem(ViewIds.action_attach));
        // The menu handler is called directly with a bare item of that id, so the toolbar's own
        // click path is not used.
        chat.onOptionsItemSelected(new RoboMenuItem(ViewIds.action_clear_all));
        // The latest dialog is the confirmation that the clear action just opened.
        ShadowDialog.getLatestDialog().findViewById(ViewIds.buttonYes).performClick();
        assertTrue(host.await(() -> !host.screenText().contains("first words"), 10000));
        // The clear also removes the agent-joined notice, not only the agent's messages.
        assertFalse(host.screenText().contains("An agent has joined the chat"));
        // The menu is polled because it is rebuilt after the rows are deleted, not at once.
        assertTrue(host.await(() -> menu().findItem(ViewIds.action_attach) == null, 10000));
        assertNotNull(menu().findItem(ViewIds.action_close));
    }

    /** Close chat -> yes: "you left" row, a terminate frame at the server, the feedback screen. */
    @Test
    public void closeChatSendsTerminateAndShowsFeedback() throws Exception {
        ChatScreen chat = openChat();
        chat.onOptionsItemSelected(new RoboMenuItem(ViewIds.action_close));
        ShadowDialog.getLatestDialog().findViewById(ViewIds.buttonYes).performClick();
        // The terminate frame shares type 22 with the initiate frame that openChat checks; the
        // chatSession field tells them apart.
        JSONObject terminate = awaitFrame(22);
        assertEquals("terminate", terminate.getJSONObject("stanza").getString("chatSession"));
        assertTrue(host.await(() -> fragment() instanceof FeedbackFragment, 10000));
        // The stored table is read here because the feedback screen has replaced the chat rows on
        // screen.
        assertTrue(rows().contains("You left the chat"));
    }

    /** The agent ends the chat, the visitor rates it: a type 102 frame, the activity finishes, no new login. */
    @Test
    public void ratingSendsFeedbackAndFinishes() throws Exception {
        openChat();
        server.endChat();
        assertTrue(host.await(() -> fragment() instanceof FeedbackFragment, 10000));
        ReveChatActivity activity = (ReveChatActivity) host.activity();
        ((RatingBar) activity.findViewById(ViewIds.ratingBar)).setRating(4f);
        JSONObject rating = awaitFrame(102);
        // A rating set as 4f appears as "4.0" in the frame's JSON text.
        assertTrue(rating.toString(), rating.toString().contains("4.0"));
        assertTrue(activity.isFinishing());
        // A zero wait takes the login frame already queued from the start. After three more
        // seconds of running, a second take must find none.
        assertNotNull(server.awaitVisitorFrame(16, 0)); // the login at the start
        host.run(3000);
        assertNull("registered again", server.awaitVisitorFrame(16, 0));
    }

    /** An agent status that reports the chat in feedback shows the feedback screen. */
    @Test
    public void feedbackStatusShowsFeedback() throws Exception {
        openChat();
        // A type 21 agent status frame whose status is feedback, sent unprompted by the server.
        server.sendToVisitor(new JSONObject("{\"type\":21,\"agentStatus\":\"yes\",\"status\":\"feedback\"}"));
        assertTrue(host.await(() -> fragment() instanceof FeedbackFragment, 10000));
    }

    /** Agent offline -> the offline form; a filled form goes to the server as a type 101 frame. */
    @Test
    public void offlineMessageReachesServer() throws Exception {
        // The server is offline before launch, so the chat opens straight onto the offline form.
        server.goOffline();
        launchChat();
        assertTrue(host.await(() -> fragment() instanceof OfflineMessageFragment, 10000));
        fill(ViewIds.editTextSubject, "Refund");
        fill(ViewIds.editTextMessage, "Please call me back");
        fill(ViewIds.editTextName, "Ann");
        fill(ViewIds.editTextEmail, "ann@example.com");
        host.viewWithId(ViewIds.buttonSend).performClick();
        // Each field is matched anywhere in the frame's text, so the test does not depend on the
        // frame's key names.
        String ticket = awaitFrame(101).toString();
        for (String field : new String[] {"Refund", "Please call me back", "Ann", "ann@example.com"}) {
            assertTrue(ticket, ticket.contains(field));
        }
        assertEquals("Message sent", ShadowToast.getTextOfLatestToast());
    }

    /** A ban (9999) of this (returning) visitor and an unauthorised (401) frame each show a dialog whose ok exits. */
    @Test
    public void banAndUnauthorisedShowDialogAndExit() throws Exception {
        // The visitor id is stored before launch so that the app connects with the same id the
        // server then bans.
        ChatPreferences.setVisitorId(RuntimeEnvironment.getApplication(), "visitor-42");
        openChat();
        server.ban("visitor-42");
        assertDialogExits("You have been banned by agent.");
        // The ban finished the first activity, so the chat is opened again from the launcher for
        // the unauthorised case.
        openChat();
        server.unauthorised();
        assertDialogExits("There might be some unauthorized issue.");
    }

    /** After a transfer the visitor's messages go to the new agent. */
    @Test
    public void transferRoutesChatToNewAgent() throws Exception {
        openChat();
        server.transfer("agent-2", "Bob");
        server.say("Bob here");
        assertTrue(host.awaitText("Bob here", 10000));
        fill(ViewIds.enterMessage, "hi Bob");
        host.viewWithId(ViewIds.sendMessage).performClick();
        JSONObject message = awaitFrame(18);
        // After the transfer, the message frame's to field must name the new agent's id rather
        // than the first agent.
        assertEquals("agent-2", message.getString("to"));
        assertTrue(message.toString().contains("hi Bob"));
    }

    /** Widget flags and pkgid pick the call menu items. */
    @Test
    public void widgetFlagsPickCallItems() throws Exception {
        // The assertions below expect voice shown, video hidden and screen share shown, in the
        // order of these three flags.
        server.setWidget(true, false, true);
        server.setPkgId(3); // an account whose plan offers calls
        openChat();
        // Call items appear only after the menu is rebuilt, so their presence is polled before
        // their visibility is read.
        assertTrue(host.await(() -> menu().findItem(ViewIds.action_voice_call) != null, 10000));
        assertTrue(menu().findItem(ViewIds.action_voice_call).isVisible());
        assertFalse(menu().findItem(ViewIds.action_video_call).isVisible());
        assertTrue(menu().findItem(ViewIds.action_screen_share).isVisible());
    }

    /** Back from the chat finishes the activity; after the chat ended it also drops the socket. */
    @Test
    public void backLeavesChat() throws Exception {
        server.goOffline();
        launchChat();
        assertTrue(host.await(() -> fragment() instanceof OfflineMessageFragment, 10000));
        ReveChatActivity activity = (ReveChatActivity) host.activity();
        // Back is pressed on the offline form, where the chat has already ended, so the socket
        // must be dropped as well.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertTrue(host.await(() -> !server.visitorConnected(), 10000));
    }

    /**
     * Waits for the app's alert dialog, checks its message text, presses ok and expects the
     * activity to finish.
     */
    private void assertDialogExits(String text) throws Exception {
        ReveChatActivity activity = (ReveChatActivity) host.activity();
        // Other dialogs may be latest, so the test waits for one that is an appcompat alert and is
        // showing.
        assertTrue(host.await(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog
                && ShadowDialog.getLatestDialog().isShowing(), 10000));
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(text, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A short run lets the work posted by the click happen before finishing is checked.
        host.run(100);
        assertTrue(activity.isFinishing());
    }

    private void launchChat() throws Exception {
        host.launch();
        host.viewWithId(R.id.chat_button).performClick();
        // Only the activity is awaited, not an accepted chat, so the offline cases can use this
        // too.
        assertTrue(host.await(() -> host.activity() instanceof ReveChatActivity, 10000));
    }

    /** Starts the chat and lets the agent accept it; returns the chat screen. */
    private ChatScreen openChat() throws Exception {
        launchChat();
        // The first type 22 frame from the visitor must ask to initiate the session before the
        // agent accepts.
        JSONObject initiate = awaitFrame(22);
        assertEquals("initiate", initiate.getJSONObject("stanza").getString("chatSession"));
        server.accept();
        assertTrue(host.await(() -> fragment() instanceof ChatScreen, 10000));
        return (ChatScreen) fragment();
    }

    private JSONObject awaitFrame(int type) throws Exception {
        // The wait is longer than the other awaits, and a missing frame fails the test with its
        // type.
        JSONObject frame = host.awaitFrame(server, type, 15000);
        assertNotNull("no frame of type " + type, frame);
        return frame;
    }

    private Fragment fragment() {
        // The shown screen is taken from the activity's own fragment tracking.
        return ((ReveChatActivity) host.activity()).getCurrentFragment();
    }

    private Menu menu() {
        // The menu is read from the toolbar, so it is the one the app has actually built.
        return ((Toolbar) host.viewWithId(ViewIds.my_toolbar)).getMenu();
    }

    private void fill(int id, String text) {
        ((EditText) host.viewWithId(id)).setText(text);
    }

    /** The messages of the chat table. */
    private String rows() {
        StringBuilder out = new StringBuilder();
        android.content.Context context = host.activity();
        // Only the message column is read, one row per line, and the cursor is closed by the try
        // block.
        try (android.database.Cursor cursor = context.getContentResolver().query(
                com.elvalio.revechatsdk.storage.ChatTableHelper.getChatUri(context), new String[] {"message"}, null, null, null)) {
            while (cursor.moveToNext()) {
                out.append(cursor.getString(0)).append('\n');
            }
        }
        return out.toString();
    }
}
