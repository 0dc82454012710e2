/*
 * Toggles the speakerphone for a video call off the UI thread and posts the matching speaker icon
 * runnable to the UI thread. A fresh AudioManager is fetched on each run and stored in the call
 * manager's shared audioManager field.
 */
package com.elvalio.revechatsdk.ui;

import android.content.Context;
import android.media.AudioManager;
import android.os.AsyncTask;

class VideoCallSpeakerToggleTask extends AsyncTask {
    final VideoCallFragment host;

    VideoCallSpeakerToggleTask(VideoCallFragment host) {
        this.host = host;
    }

    protected Object doInBackground(Object[] objects) {
        // Stored on the call manager, so once any toggle has run, its audioManager field is set.
        host.callManager.audioManager = ((AudioManager) host.context.getSystemService(Context.AUDIO_SERVICE));
        if (host.callManager.audioManager.isSpeakerphoneOn()) {

            host.callManager.audioManager.setSpeakerphoneOn(false);
            host.activity.runOnUiThread(new VideoCallLoudspeakerOffRunnable(this));
        } else {
            host.callManager.audioManager.setSpeakerphoneOn(true);
            host.activity.runOnUiThread(new VideoCallLoudspeakerOnRunnable(this));
        }
        return null;
    }
}
