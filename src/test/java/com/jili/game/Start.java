package com.jili.game;

import chatserver.ChatServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * The README's start (mvn -q test-compile exec:exec@start): the replacement chat server from
 * stubs/ with its agent side on this terminal, and the app launched in its host here, Robolectric.
 * Agent commands are typed on standard input ("help" lists them); "tap TEXT" taps what the app
 * shows, "type TEXT" fills the app's text input, "quit" ends. The screen's texts are printed
 * when they change, and target/screen.png shows it.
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
            lines.add("quit");
        });
        input.setDaemon(true);
        input.start();

        AppHost host = new AppHost();
        host.launch();
        host.viewWithId(R.id.chat_button).performClick();
        String shown = "";
        File picture = new File("target/screen.png");
        while (true) {
            host.run(300);
            String screen = host.activity().getClass().getSimpleName() + "\n" + host.screenText();
            if (!screen.equals(shown)) {
                shown = screen;
                System.out.println("---- screen ----\n" + screen + "----------------");
                host.savePicture(picture);
            }
            String line = lines.poll();
            if (line == null || line.isEmpty()) {
                continue;
            }
            if (line.equals("quit")) {
                break;
            } else if (line.startsWith("tap ")) {
                android.view.View view = host.viewWithText(line.substring(4));
                System.out.println(view != null && view.performClick() ? "tapped" : "nothing to tap");
            } else if (line.startsWith("type ")) {
                android.widget.EditText field = host.viewOfType(android.widget.EditText.class);
                if (field != null) {
                    field.setText(line.substring(5));
                }
            } else {
                server.agent(line);
            }
        }
        server.stop();
    }
}
