/*
 * Drives the app under Robolectric against a local ChatServer that plays the agent side, and
 * checks three rules that ending a chat depends on. One test fills the offline form twice, first
 * with a blank message and then with a malformed address, and expects a toast each time and no
 * frame sent. One runs the connection's ping task through reflection while it rewrites the
 * last-ack timestamp on the ConnectionManager singleton. One writes rows into the chat table
 * through the content resolver, then reads and deletes them. Each test starts a fresh server in
 * start(), and stop() closes the app and then the server.
 */
package com.jili.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.widget.EditText;

import chatserver.ChatServer;

import com.elvalio.revechatsdk.storage.ChatTableHelper;
import com.elvalio.revechatsdk.ui.ChatItem;
import com.elvalio.revechatsdk.ui.ChatUtils;
import com.elvalio.revechatsdk.ui.OfflineMessageFragment;
import com.elvalio.revechatsdk.ui.ReveChatActivity;

import app.connection.ConnectionManager;
import app.connection.ConnectionState;
import app.res.ViewIds;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

/** Rules the chat-ending jobs rest on: the offline form's checks, the ping timeout, the chat table. */
@RunWith(RobolectricTestRunner.class)
public class ChatEndRulesTest {
    ChatServer server;
    AppHost host = new AppHost();

    @Before
    public void start() throws Exception {
        // A new server for each test, so no frames or visitor socket carry over from the test
        // before.
        server = new ChatServer();
        server.start();
    }

    @After
    public void stop() throws Exception {
        host.close();
        server.stop();
    }

    /** The offline form sends nothing while a field is blank or the e-mail is not an address. */
    @Test
    public void offlineFormRejectsBlankFieldsAndBadEmail() throws Exception {
        // Going offline before the chat opens makes the chat activity show the offline form
        // instead of sending a chat request.
        server.goOffline();
        openChatActivity();
        assertTrue(host.await(() -> fragment() instanceof OfflineMessageFragment, 10000));
        fill(ViewIds.editTextSubject, "Refund");
        // Three spaces count as a blank field, so the text is trimmed before the check; the other
        // three fields are valid here, so this toast comes from the message alone.
        fill(ViewIds.editTextMessage, "   ");
        fill(ViewIds.editTextName, "Ann");
        fill(ViewIds.editTextEmail, "ann@example.com");
        host.viewWithId(ViewIds.buttonSend).performClick();
        assertEquals("Please fill in all fields.", ShadowToast.getTextOfLatestToast());
        fill(ViewIds.editTextMessage, "Call me");
        // The message is now filled, so only the address can cause the second toast.
        fill(ViewIds.editTextEmail, "ann-at-example");
        host.viewWithId(ViewIds.buttonSend).performClick();
        assertEquals("Please enter a valid email address.", ShadowToast.getTextOfLatestToast());
        // The app runs half a second, then a further 500 ms wait for a type-101 frame shows that
        // neither click sent the form.
        host.run(500);
        assertNull(server.awaitVisitorFrame(101, 500));
    }

    /**
     * The keep-alive's ping is acked, and it drops the socket only when an ack was seen and the last
     * one is over 30 s old.
     */
    @Test
    public void pingClosesSocketOnlyAfterAckTimeout() throws Exception {
        openChatActivity();
        assertTrue(host.await(() -> server.visitorConnected()
                && ConnectionManager.INSTANCE.getState() == ConnectionState.CONNECTED, 10000));
        Runnable ping = pingTask();
        // A timestamp of 0 means no ack has been seen yet, so the ping must keep the connection
        // even though 0 is far more than 30 s in the past.
        setLastPingAckTime(0);
        ping.run();
        assertEquals(ConnectionState.CONNECTED, ConnectionManager.INSTANCE.getState());
        // The server answers the ping, and that answer sets the timestamp to a positive time.
        assertTrue(host.await(() -> lastPingAckTime() > 0, 10000));
        // 29 000 ms is under the 30 s limit, so the state stays CONNECTED.
        setLastPingAckTime(System.currentTimeMillis() - 29000);
        ping.run();
        assertEquals(ConnectionState.CONNECTED, ConnectionManager.INSTANCE.getState());
        // 31 000 ms is over the limit, so this run closes the socket and the server sees the
        // visitor disconnect.
        setLastPingAckTime(System.currentTimeMillis() - 31000);
        ping.run();
        assertTrue(host.await(() -> !server.visitorConnected(), 10000));
    }

    /** Inserting drops the system (type 9) rows; rows are read and deleted by id and all at once. */
    @Test
    public void chatTableQueriesAndDeletes() throws Exception {
        host.launch();
        Context context = RuntimeEnvironment.getApplication();
        ContentResolver resolver = context.getContentResolver();
        Uri chat = ChatTableHelper.getChatUri(context);
        // Type 9 marks the system row, which insertMessage drops; the times 1, 2 and 3 fix the
        // order the sorted query checks.
        ChatUtils.insertMessage(context, new ChatItem("system notice", 1L, 9));
        ChatUtils.insertMessage(context, new ChatItem("hello", 2L, 1));
        ChatUtils.insertMessage(context, new ChatItem("hi there", 3L, 2));
        // Sorted by the time column, only the two kept rows come back, each followed by a newline.
        assertEquals("hello\nhi there\n", messages(resolver.query(chat, null, null, null, "time")));
        long first;
        // The row id of "hello" is looked up by its message text so the per-row Uri can be built
        // from it.
        try (Cursor cursor = resolver.query(chat, new String[] {"_id"}, "message=?", new String[] {"hello"}, null)) {
            cursor.moveToFirst();
            first = cursor.getLong(0);
        }
        Uri row = Uri.withAppendedPath(chat, String.valueOf(first));
        assertEquals("hello\n", messages(resolver.query(row, null, null, null, null)));
        // The row has type 1, so a selection on type 2 matches nothing and deletes 0 rows.
        assertEquals(0, resolver.delete(row, "message_type=?", new String[] {"2"}));
        // With no selection the id in the Uri alone picks the row, so exactly one row goes and "hi
        // there" is the only message left to count.
        assertEquals(1, resolver.delete(row, null, null));
        assertEquals(1, ChatUtils.getMessageCount(context));
        ChatUtils.deleteAllChats(context);
        assertEquals(0, ChatUtils.getMessageCount(context));
    }

    /**
     * Joins the message column of every row with a newline after each, so an empty cursor gives ""
     * and two rows give "a\nb\n"; the cursor is closed here even though the caller opened it.
     */
    private static String messages(Cursor cursor) {
        StringBuilder out = new StringBuilder();
        try (Cursor rows = cursor) {
            while (rows.moveToNext()) {
                out.append(rows.getString(rows.getColumnIndexOrThrow("message"))).append('\n');
            }
        }
        return out.toString();
    }

    private void openChatActivity() throws Exception {
        host.launch();
        host.viewWithId(R.id.chat_button).performClick();
        assertTrue(host.await(() -> host.activity() instanceof ReveChatActivity, 10000));
    }

    private Object fragment() {
        return ((ReveChatActivity) host.activity()).getCurrentFragment();
    }

    private void fill(int id, String text) {
        ((EditText) host.viewWithId(id)).setText(text);
    }

    /** The keep-alive task as the connection schedules it (10 s interval). */
    private static Runnable pingTask() throws Exception {
        // PingTask is not public, so its (ConnectionManager, long) constructor is opened through
        // reflection and bound to the singleton the app uses.
        Constructor<?> constructor = Class.forName("app.connection.PingTask")
                .getDeclaredConstructor(ConnectionManager.class, long.class);
        constructor.setAccessible(true);
        return (Runnable) constructor.newInstance(ConnectionManager.INSTANCE, 10L);
    }

    private static void setLastPingAckTime(long time) throws Exception {
        // Writes the private timestamp that the ping task compares against, on the same singleton
        // the app's connection uses.
        Field field = ConnectionManager.class.getDeclaredField("lastPingAckTime");
        field.setAccessible(true);
        field.setLong(ConnectionManager.INSTANCE, time);
    }

    /**
     * Reads the same field but turns reflection failures into an AssertionError instead of
     * declaring them, so an await condition can call it.
     */
    private static long lastPingAckTime() {
        try {
            Field field = ConnectionManager.class.getDeclaredField("lastPingAckTime");
            field.setAccessible(true);
            return field.getLong(ConnectionManager.INSTANCE);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
