package org.cocos2dx.javascript;

import android.app.Activity;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.elvalio.revechatsdk.Utility.SessionHolder;
import com.jili.game.R;

import app.call.model.AppSettings;

/**
 * The host app's launcher. It fills the chat SDK's session from the app's settings
 * (res/values/settings.xml) and shows the floating button, whose tap opens the chat. The game
 * engine that the full host runs on this screen is not part of this app.
 */
public class AppActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // dispatchEvent receives the chat account from the string resources before the chat button
        // exists, so the chat cannot open without it.
        SessionHolder.dispatchEvent(getString(R.string.chat_account));
        // ANDROID_ID stays the same across launches of one install, so the chat session id does
        // not change between app starts.
        SessionHolder.setSessionId(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
        // The visitor's name, e-mail and phone stand in the slots the SDK reads them from.
        SessionHolder.setSession(new AppSettings.CallInfoBuilder()
                .setAccountId(getString(R.string.visitor_name))
                .setDomain(getString(R.string.visitor_email))
                .setUserId(getString(R.string.visitor_phone))
                .build());

        // The screen is built in code, not from a layout; the button gets R.id.chat_button so it
        // can be found by id.
        FrameLayout screen = new FrameLayout(this);
        DragFloatActionButton chatButton = new DragFloatActionButton(this);
        chatButton.setId(R.id.chat_button);
        chatButton.setOnClickListener(new ChatButtonClickListener(this));
        // Pinned to the bottom end corner at its own size.
        screen.addView(chatButton, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.BOTTOM));
        setContentView(screen);
    }
}
