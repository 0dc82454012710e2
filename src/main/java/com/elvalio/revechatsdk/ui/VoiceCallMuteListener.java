/*
 * Forwards a click on its view to the held VoiceCallFragment's toggleMute. The clicked view itself
 * is ignored.
 */
package com.elvalio.revechatsdk.ui;

import android.view.View;

class VoiceCallMuteListener implements View.OnClickListener {

    final VoiceCallFragment callFragment;

    VoiceCallMuteListener(VoiceCallFragment fragment) {
        callFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        callFragment.toggleMute();
    }
}
