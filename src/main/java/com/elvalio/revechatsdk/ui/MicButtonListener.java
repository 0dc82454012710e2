package com.elvalio.revechatsdk.ui;

import android.view.View;

/**
 * Routes the video call's mic button to the mute toggle.
 */
class MicButtonListener implements View.OnClickListener {

    final VideoCallFragment host;

    MicButtonListener(VideoCallFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        // Only forwards the click. VideoCallFragment.toggleMute holds the mute logic.
        host.toggleMute();
    }
}
