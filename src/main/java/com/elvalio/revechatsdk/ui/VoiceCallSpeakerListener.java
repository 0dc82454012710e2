/*
 * Forwards a click on its view to the held VoiceCallFragment's toggleSpeaker. The clicked view
 * itself is ignored.
 */
package com.elvalio.revechatsdk.ui;

import android.view.View;

class VoiceCallSpeakerListener implements View.OnClickListener {

    final VoiceCallFragment callFragment;

    VoiceCallSpeakerListener(VoiceCallFragment fragment) {
        callFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        callFragment.toggleSpeaker();
    }
}
