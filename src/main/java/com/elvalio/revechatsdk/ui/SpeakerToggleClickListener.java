package com.elvalio.revechatsdk.ui;

import android.view.View;

/**
 * Routes the screen share's speaker button to the speaker toggle.
 */
class SpeakerToggleClickListener implements View.OnClickListener {

    final ScreenShareFragment owner;

    SpeakerToggleClickListener(ScreenShareFragment screen) {
        owner = screen;
    }

    @Override
    public void onClick(View v) {
        // Forwards every tap; the state flip and icon update happen in the toggle.
        owner.toggleSpeaker();
    }
}
