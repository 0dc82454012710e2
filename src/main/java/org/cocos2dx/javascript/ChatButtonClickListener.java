/*
 * Each tap on the floating button that AppActivity sets up starts the chat screen with an explicit
 * intent built from the launcher activity.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.view.View;

import com.elvalio.revechatsdk.ui.ReveChatActivity;

/**
 * Opens the chat from the launcher's floating button.
 */
class ChatButtonClickListener implements View.OnClickListener {

    final AppActivity owner;

    ChatButtonClickListener(AppActivity activity) {
        owner = activity;
    }

    @Override
    public void onClick(View v) {
        owner.startActivity(new Intent(owner, ReveChatActivity.class));
    }
}
