package com.elvalio.revechatsdk.ui;

import android.view.View;

/**
 * Routes the first call-control button to the speaker toggle.
 */
class VoiceCallSpeakerListener implements View.OnClickListener {

    final VoiceCallFragment chatFragment;

    VoiceCallSpeakerListener(VoiceCallFragment chatFrag) {
        chatFragment = chatFrag;
    }

    @Override
    public void onClick(View v) {
        chatFragment.toggleSpeaker();
    }
}
