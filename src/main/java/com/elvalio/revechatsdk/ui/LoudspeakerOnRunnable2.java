package com.elvalio.revechatsdk.ui;

import app.res.DrawableIds;

/**
 * Sets the loudspeaker-on icon on the screen held by the holder; must run on the UI thread.
 */
class LoudspeakerOnRunnable2 implements Runnable {

    final ScreenShareSpeakerToggleTask owner;

    LoudspeakerOnRunnable2(ScreenShareSpeakerToggleTask holder) {
        owner = holder;
    }

    @Override
    public void run() {
        owner.fragment.speakerButton.setImageResource(DrawableIds.revechatsdk_loudspeaker_on);
    }
}
