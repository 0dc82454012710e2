package com.elvalio.revechatsdk.ui;

import android.view.View;

/**
 * Routes the first call-control button to the speaker toggle.
 */
class FirstActionClickListener implements View.OnClickListener {

    final VoiceCallFragment chatFragment;

    FirstActionClickListener(VoiceCallFragment chatFrag) {
        chatFragment = chatFrag;
    }

    @Override
    public void onClick(View v) {
        chatFragment.toggleSpeaker();
    }
}
