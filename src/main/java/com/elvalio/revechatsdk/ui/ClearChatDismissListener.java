/*
 * Dismisses the given ConfirmationDialog on click and does nothing else, so no chat history is
 * touched.
 */
package com.elvalio.revechatsdk.ui;

import android.view.View;

import com.elvalio.revechatsdk.Utility.ConfirmationDialog;

class ClearChatDismissListener implements View.OnClickListener {
    final ChatScreen chatFragment;
    final ConfirmationDialog dialog;

    ClearChatDismissListener(ChatScreen chatFragment, ConfirmationDialog dialog) {
        this.chatFragment = chatFragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
