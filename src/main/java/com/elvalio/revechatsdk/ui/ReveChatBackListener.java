package com.elvalio.revechatsdk.ui;

import android.view.View;

/**
 * Makes the toolbar back button behave like the system back key.
 */
class ReveChatBackListener implements View.OnClickListener {

    final ReveChatActivity activity;

    ReveChatBackListener(ReveChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();

    }
}
