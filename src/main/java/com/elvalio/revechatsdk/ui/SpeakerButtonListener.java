package com.elvalio.revechatsdk.ui;

import android.view.View;

/**
 * Routes the video call's speaker button to the speaker toggle.
 */
class SpeakerButtonListener implements View.OnClickListener {

    final VideoCallFragment host;

    SpeakerButtonListener(VideoCallFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        // Forwards every tap; the toggle decides whether the speaker goes on or off.
        host.toggleSpeaker();
    }
}
