package com.elvalio.revechatsdk.ui;

import android.view.View;

/**
 * Forwards a tap to toggleMute on the owning screen.
 */
class MuteClickListener implements View.OnClickListener {

    final ScreenShareState owner;

    MuteClickListener(ScreenShareState screen) {
        owner = screen;
    }

    @Override
    public void onClick(View v) {
        owner.toggleCameraInBackground();
    }
}
