package com.elvalio.revechatsdk.ui;

import app.res.DrawableIds;

/**
 * Posted to the UI thread to show the muted microphone icon.
 */
class VoiceCallMuteOnIconRunnable implements Runnable {

    final ToggleMuteTask callControlFragment;

    VoiceCallMuteOnIconRunnable(ToggleMuteTask callControlFragment) {
        this.callControlFragment = callControlFragment;
    }

    @Override
    public void run() {
        callControlFragment.owner.micButton.setImageResource(DrawableIds.revechatsdk_mute_on);
    }
}
