/*
 * On confirmation the user leaves the chat. A type 4 notice saying so is stored, the activity is
 * flagged as closed manually, the chat is closed through ChatService, the dialog is dismissed and
 * the feedback form is shown.
 */
package com.elvalio.revechatsdk.ui;

import android.view.View;

import com.elvalio.revechatsdk.Utility.AppLog;
import com.elvalio.revechatsdk.Utility.ConfirmationDialog;

import app.res.StringIds;
import app.session.ChatState;

class LeaveChatClickListener implements View.OnClickListener {
    final ChatScreen chatFragment;
    final ConfirmationDialog dialog;

    LeaveChatClickListener(ChatScreen chatFragment, ConfirmationDialog dialog) {
        this.chatFragment = chatFragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        AppLog.logDebug("ChatFragment", "yes click,chat state:" + ChatState.INSTANCE.getStatus());

        // A failure to store the notice is only logged, so leaving still goes ahead.
        try {

            ChatItem leaveChatMsg = new ChatItem(chatFragment.getString(StringIds.revechatsdk_you_left_chat), System.currentTimeMillis(),
                    4);
            ChatUtils.insertMessage(ReveChatActivity.instance.activityContext, leaveChatMsg);
        } catch (Exception e) {
            AppLog.logWarning("ChatFragment", e);
        }

        ((ReveChatActivity) ReveChatActivity.instance.activityContext).isChatClosedManually = true;
        ChatService.closeChat();
        dialog.dismiss();
        UiManager.INSTANCE.showFeedbackForm();
    }
}
