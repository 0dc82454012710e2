package com.elvalio.revechatsdk.ui;

import app.res.DrawableIds;

/**
 * Sets the speaker button to the on icon; posted to the UI thread by VideoCallSpeakerToggleTask.
 */
class VideoCallLoudspeakerOnRunnable implements Runnable {
    final VideoCallSpeakerToggleTask task;

    VideoCallLoudspeakerOnRunnable(VideoCallSpeakerToggleTask task) {
        this.task = task;
    }

    public void run() {
        // Reaches the button through the task's host; has to run on the UI thread.
        task.host.speakerButton.setImageResource(DrawableIds.revechatsdk_loudspeaker_on);
    }
}
