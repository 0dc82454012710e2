/*
 * Flips the speakerphone on an AsyncTask background thread. It fetches the AudioManager from the
 * fragment's context and stores it on the fragment's callManager, overwriting any earlier one. It
 * then inverts the speakerphone state and posts the matching icon runnable to the host activity's
 * UI thread.
 */
package com.elvalio.revechatsdk.ui;

import android.content.Context;
import android.media.AudioManager;
import android.os.AsyncTask;

class VoiceCallSpeakerToggleTask extends AsyncTask {

    final VoiceCallFragment callFragment;

    VoiceCallSpeakerToggleTask(VoiceCallFragment fragment) {
        callFragment = fragment;
    }

    @Override
    protected Object doInBackground(Object... arg) {
        callFragment.callManager.audioManager = (AudioManager) callFragment.context.getSystemService(Context.AUDIO_SERVICE);

        // The icon follows the state just set: on becomes off with the off icon, and off becomes
        // on with the on icon.
        if (callFragment.callManager.audioManager.isSpeakerphoneOn()) {
            callFragment.callManager.audioManager.setSpeakerphoneOn(false);
            callFragment.hostActivity.runOnUiThread(new VoiceCallLoudspeakerOffRunnable(this));
        } else {
            callFragment.callManager.audioManager.setSpeakerphoneOn(true);
            callFragment.hostActivity.runOnUiThread(new VoiceCallLoudspeakerOnRunnable(this));
        }

        return null;
    }
}
