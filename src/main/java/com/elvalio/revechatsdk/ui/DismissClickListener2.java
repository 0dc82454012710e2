package com.elvalio.revechatsdk.ui;

import android.view.View;

import com.elvalio.revechatsdk.Utility.ConfirmationDialog;

/**
 * Cancel button: closes the dialog and leaves the chat unchanged.
 */
class DismissClickListener2 implements View.OnClickListener {
    final ChatScreen chatFragment;
    final ConfirmationDialog dialog;

    DismissClickListener2(ChatScreen chatFragment, ConfirmationDialog dialog) {
        this.chatFragment = chatFragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
