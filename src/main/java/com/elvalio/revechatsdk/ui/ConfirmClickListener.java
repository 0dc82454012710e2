/*
 * On click, deletes all chats through ChatUtils.deleteAllChats, invalidates the options menu so it
 * is rebuilt for the emptied history, then dismisses the dialog.
 * ReveChatActivity.instance.activityContext must be an AppCompatActivity for the cast to succeed.
 */
package com.elvalio.revechatsdk.ui;

import android.view.View;

import com.elvalio.revechatsdk.Utility.ConfirmationDialog;

class ConfirmClickListener implements View.OnClickListener {
    final ChatScreen chatFragment;
    final ConfirmationDialog dialog;

    ConfirmClickListener(ChatScreen chatFragment, ConfirmationDialog dialog) {
        this.chatFragment = chatFragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        ChatUtils.deleteAllChats(ReveChatActivity.instance.activityContext);
        ((androidx.appcompat.app.AppCompatActivity) ReveChatActivity.instance.activityContext).supportInvalidateOptionsMenu();
        dialog.dismiss();
    }
}
