/*
 * Sets the screen-share speaker button to the loudspeaker-on icon, reaching the button through the
 * speaker toggle task's fragment field.
 */
package com.elvalio.revechatsdk.ui;

import app.res.DrawableIds;

class ScreenShareLoudspeakerOnRunnable implements Runnable {

    final ScreenShareSpeakerToggleTask owner;

    ScreenShareLoudspeakerOnRunnable(ScreenShareSpeakerToggleTask holder) {
        owner = holder;
    }

    @Override
    public void run() {
        owner.fragment.speakerButton.setImageResource(DrawableIds.revechatsdk_loudspeaker_on);
    }
}
