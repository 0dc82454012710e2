/*
 * Dialog button listener that finishes the chat activity it was built with; the unauthorized-issue
 * dialog uses it for its only button.
 */
package com.elvalio.revechatsdk.ui;

import android.content.DialogInterface;

class ExitClickListener implements DialogInterface.OnClickListener {
    final ReveChatActivity activity;

    ExitClickListener(ReveChatActivity reveChatActivity) {
        this.activity = reveChatActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.activity.finish();
    }
}
