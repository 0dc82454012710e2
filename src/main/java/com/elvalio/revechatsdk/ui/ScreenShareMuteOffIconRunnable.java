/*
 * Shows the mute-off icon on the screen-share mic button; it is posted to the UI thread after the
 * mic is re-enabled.
 */
package com.elvalio.revechatsdk.ui;

import app.res.DrawableIds;

class ScreenShareMuteOffIconRunnable implements Runnable {

    final ScreenShareMuteToggleTask owner;

    ScreenShareMuteOffIconRunnable(ScreenShareMuteToggleTask task) {
        owner = task;
    }

    @Override
    public void run() {
        owner.owner.micButton.setImageResource(DrawableIds.revechatsdk_mute_off);
    }
}
