package com.elvalio.revechatsdk.ui;

import app.res.DrawableIds;

/**
 * Sets the video call's mute-off icon; must run on the UI thread.
 */
class VideoCallMuteOffIconRunnable implements Runnable {

    final VideoCallMuteToggleTask owner;

    VideoCallMuteOffIconRunnable(VideoCallMuteToggleTask task) {
        owner = task;
    }

    @Override
    public void run() {
        // Shown after the track was enabled again, meaning the microphone is live.
        owner.host.micButton.setImageResource(DrawableIds.revechatsdk_mute_off);
    }
}
