package com.elvalio.revechatsdk.ui;

import android.view.View;

/**
 * Routes the second call-control button to the mute toggle.
 */
class VoiceCallMuteListener implements View.OnClickListener {

    final VoiceCallFragment chatFragment;

    VoiceCallMuteListener(VoiceCallFragment chatFrag) {
        chatFragment = chatFrag;
    }

    @Override
    public void onClick(View v) {
        chatFragment.toggleMute();
    }
}
