/*
 * Forwards a click on its view to the held VoiceCallFragment's endCall. The clicked view itself is
 * ignored.
 */
package com.elvalio.revechatsdk.ui;

import android.view.View;

class VoiceCallEndListener implements View.OnClickListener {

    final VoiceCallFragment callFragment;

    VoiceCallEndListener(VoiceCallFragment fragment) {
        callFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        callFragment.endCall();
    }
}
