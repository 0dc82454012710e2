/*
 * Checks that the launcher's chat button brings up ReveChatActivity and that the app then
 * registers with the local ChatServer, sending a type-16 frame and then a type-19 frame whose
 * subType is 54.
 */
package com.jili.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import chatserver.ChatServer;

import com.elvalio.revechatsdk.ui.ReveChatActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChatStartTest {
    ChatServer server;
    AppHost host = new AppHost();

    @Before
    public void start() throws Exception {
        // A fresh server for each test keeps frames from earlier tests out of awaitFrame.
        server = new ChatServer();
        server.start();
    }

    @After
    public void stop() throws Exception {
        server.stop();
    }

    /** The launcher's chat button opens the chat, which registers with the account and visitor. */
    @Test
    public void chatButtonOpensChatAndLogsIn() throws Exception {
        host.launch();
        host.viewWithId(R.id.chat_button).performClick();
        // Running the looper for 200 ms lets the started chat activity come to the front before it
        // is checked.
        host.run(200);
        assertTrue(host.activity() instanceof ReveChatActivity);
        assertNotNull(host.awaitFrame(server, 16, 10000));
        JSONObject connect = host.awaitFrame(server, 19, 10000);
        assertNotNull(connect);
        assertEquals(54, connect.getInt("subType"));
    }
}
