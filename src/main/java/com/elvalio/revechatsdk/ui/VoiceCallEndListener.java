package com.elvalio.revechatsdk.ui;

import android.view.View;

/**
 * Routes the third call-control button to ending the call.
 */
class VoiceCallEndListener implements View.OnClickListener {

    final VoiceCallFragment chatFragment;

    VoiceCallEndListener(VoiceCallFragment chatFrag) {
        chatFragment = chatFrag;
    }

    @Override
    public void onClick(View v) {
        chatFragment.endCall();
    }
}
