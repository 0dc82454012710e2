package com.elvalio.revechatsdk.ui;

import app.res.DrawableIds;

/**
 * Sets the loudspeaker-off icon on the screen held by the holder; must run on the UI thread.
 */
class LoudspeakerOffRunnable2 implements Runnable {

    final ScreenShareHolder owner;

    LoudspeakerOffRunnable2(ScreenShareHolder holder) {
        owner = holder;
    }

    @Override
    public void run() {
        owner.owner.speakerIconView.setImageResource(DrawableIds.revechatsdk_loudspeaker_off);
    }
}
