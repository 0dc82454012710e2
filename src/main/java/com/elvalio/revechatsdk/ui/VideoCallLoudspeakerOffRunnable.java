package com.elvalio.revechatsdk.ui;

import app.res.DrawableIds;

/**
 * Sets the speaker button to the off icon; posted to the UI thread by VideoCallSpeakerToggleTask.
 */
class VideoCallLoudspeakerOffRunnable implements Runnable {
    final VideoCallSpeakerToggleTask task;

    VideoCallLoudspeakerOffRunnable(VideoCallSpeakerToggleTask task) {
        this.task = task;
    }

    public void run() {
        // Changes a view, so it has to run on the UI thread, not in doInBackground.
        task.host.speakerButton.setImageResource(DrawableIds.revechatsdk_loudspeaker_off);
    }
}
