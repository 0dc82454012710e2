/*
 * Flips the speakerphone off the UI thread. It fetches the AudioManager anew into CallManager,
 * reads its current state and sets the opposite. It then posts the matching loudspeaker runnable
 * to the activity's UI thread so that runnable's view work runs there.
 */
package com.elvalio.revechatsdk.ui;

import android.content.Context;
import android.media.AudioManager;
import android.os.AsyncTask;

class ScreenShareSpeakerToggleTask extends AsyncTask {
    final ScreenShareFragment fragment;

    ScreenShareSpeakerToggleTask(ScreenShareFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        fragment.callManager.audioManager = (AudioManager) fragment.context.getSystemService(Context.AUDIO_SERVICE);

        if (fragment.callManager.audioManager.isSpeakerphoneOn()) {
            fragment.callManager.audioManager.setSpeakerphoneOn(false);
            fragment.activity.runOnUiThread(new ScreenShareLoudspeakerOffRunnable(this));
        } else {
            fragment.callManager.audioManager.setSpeakerphoneOn(true);
            fragment.activity.runOnUiThread(new ScreenShareLoudspeakerOnRunnable(this));
        }

        return null;
    }
}
