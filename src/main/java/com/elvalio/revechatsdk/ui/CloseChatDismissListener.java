/*
 * Click handler that only dismisses the confirmation dialog it was built with; the chat screen
 * reference it also keeps is not read when the click arrives.
 */
package com.elvalio.revechatsdk.ui;

import android.view.View;

import com.elvalio.revechatsdk.Utility.ConfirmationDialog;

class CloseChatDismissListener implements View.OnClickListener {
    final ChatScreen chatFragment;
    final ConfirmationDialog dialog;

    CloseChatDismissListener(ChatScreen chatFragment, ConfirmationDialog dialog) {
        this.chatFragment = chatFragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
