/*
 * Runs a hands-on session as one test, with a ChatServer and the app's host running side by side.
 * A daemon thread passes trimmed stdin lines into a queue. The main loop calls host.run and then
 * prints any change in the screen, the permission request or the toast. It then takes at most one
 * queued line per pass: host commands go to the host, and any other line becomes a server agent
 * command. Closing stdin queues quit, which ends the loop and stops the server.
 */
package com.jili.game;

import android.app.Activity;

import chatserver.ChatServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * The README's start (mvn -q test-compile exec:exec@start): the replacement chat server from
 * stubs/ with its agent side on this terminal, and the app launched in its host here, Robolectric.
 * Agent commands are typed on standard input ("help" lists them), and the user's and the system's
 * part: "tap TEXT", "type TEXT", "back", "rate N", "allow", "deny", "pick PATH", "cancel" (see the
 * README); "quit" ends. The screen's texts are printed when they change, and target/screen.png
 * shows it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void run() throws Exception {
        ChatServer server = new ChatServer();
        server.start();
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread input = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line; (line = in.readLine()) != null; ) {
                    lines.add(line.trim());
                }
            } catch (Exception ignored) {
            }
            // Queued after the reader ends, whether at end of input or on a read error, so the
            // loop still reaches its break.
            lines.add("quit");
        });
        // A daemon thread, so a reader still blocked in readLine does not keep the JVM alive after
        // the test returns.
        input.setDaemon(true);
        input.start();

        AppHost host = new AppHost();
        host.log = System.out::println;
        host.launch();
        // Clicks chat_button once, right after launch and before any typed command.
        host.viewWithId(R.id.chat_button).performClick();
        String shown = "";
        // This and toast hold the last request and toast already reported; they are compared by
        // identity, so each one is printed once.
        Object asked = null;
        Object toast = null;
        File picture = new File("target/screen.png");
        while (true) {
            host.run(300);
            // The activity's class name is included, so a switch to another activity showing the
            // same texts still counts as a change.
            String screen = host.activity().getClass().getSimpleName() + "\n" + host.screenText();
            if (!screen.equals(shown)) {
                shown = screen;
                System.out.println("---- screen ----\n" + screen + "----------------");
                host.savePicture(picture);
            }
            ShadowActivity.PermissionsRequest request = host.pendingPermissions();
            if (request != null && request != asked) {
                asked = request;
                System.out.println("the app asks for " + String.join(", ", request.requestedPermissions) + ": allow | deny");
            }
            if (ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast() != toast) {
                toast = ShadowToast.getLatestToast();
                System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            }
            // poll does not block, so when the queue is empty the loop simply runs the host again.
            String line = lines.poll();
            if (line == null || line.isEmpty()) {
                continue;
            }
            // Takes the text after the first space: "tap Send now" gives arg "Send now".
            String arg = line.contains(" ") ? line.substring(line.indexOf(' ') + 1) : "";
            if (line.equals("quit")) {
                break;
            } else if (line.startsWith("tap ")) {
                System.out.println(host.tap(arg) ? "tapped" : "nothing to tap");
            } else if (line.startsWith("type ")) {
                System.out.println(host.type(arg) ? "typed" : "nothing to type in");
            } else if (line.equals("back")) {
                host.back();
            } else if (line.startsWith("rate ")) {
                // A rate argument that is not a number throws NumberFormatException and ends the
                // test.
                System.out.println(host.rate(Integer.parseInt(arg)) ? "rated" : "nothing to rate");
            } else if (line.equals("allow") || line.equals("deny")) {
                System.out.println(host.answerPermissions(line.equals("allow")) ? "answered" : "nothing asked");
            } else if (line.startsWith("pick ")) {
                // The path is checked first, so a missing file is reported without calling pick.
                System.out.println(!new File(arg).isFile() ? "no such file"
                        : host.pick(new File(arg)) ? "picked" : "nothing waits for a file");
            } else if (line.equals("cancel") && host.answer(Activity.RESULT_CANCELED, null)) {
                System.out.println("canceled");
            } else {
                // Gets every other line, and also "cancel" when host.answer returns false, which
                // makes it the agent's cancel command.
                server.agent(line);
            }
        }
        // Reached only through the quit break.
        server.stop();
    }
}
