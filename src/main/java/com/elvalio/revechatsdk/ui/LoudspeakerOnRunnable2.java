package com.elvalio.revechatsdk.ui;

import app.res.DrawableIds;

/**
 * Sets the loudspeaker-on icon on the screen held by the holder; must run on the UI thread.
 */
class LoudspeakerOnRunnable2 implements Runnable {

    final ScreenShareHolder owner;

    LoudspeakerOnRunnable2(ScreenShareHolder holder) {
        owner = holder;
    }

    @Override
    public void run() {
        owner.owner.speakerIconView.setImageResource(DrawableIds.revechatsdk_loudspeaker_on);
    }
}
