package com.elvalio.revechatsdk.ui;

import android.content.DialogInterface;

/**
 * Dialog button handler that closes the whole chat activity.
 */
class ReveChatFinishListener implements DialogInterface.OnClickListener {

    final ReveChatActivity activity;

    ReveChatFinishListener(ReveChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
