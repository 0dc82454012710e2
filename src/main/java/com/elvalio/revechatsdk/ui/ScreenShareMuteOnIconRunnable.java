/*
 * Shows the mute-on icon on the screen-share mic button; it is posted to the UI thread after the
 * mic is disabled.
 */
package com.elvalio.revechatsdk.ui;

import app.res.DrawableIds;

class ScreenShareMuteOnIconRunnable implements Runnable {

    final ScreenShareMuteToggleTask owner;

    ScreenShareMuteOnIconRunnable(ScreenShareMuteToggleTask task) {
        owner = task;
    }

    @Override
    public void run() {
        owner.owner.micButton.setImageResource(DrawableIds.revechatsdk_mute_on);
    }
}
