package com.elvalio.revechatsdk.ui;

import app.res.DrawableIds;

/**
 * Sets the video call's mute-on icon; must run on the UI thread.
 */
class VideoCallMuteOnIconRunnable implements Runnable {

    final VideoCallMuteToggleTask owner;

    VideoCallMuteOnIconRunnable(VideoCallMuteToggleTask task) {
        owner = task;
    }

    @Override
    public void run() {
        // Shown after the audio track was disabled, so the mic reads as muted.
        owner.host.micButton.setImageResource(DrawableIds.revechatsdk_mute_on);
    }
}
