package com.elvalio.revechatsdk.ui;

import android.content.Context;
import android.media.AudioManager;
import android.os.AsyncTask;

/**
 * Flips the speakerphone state off the UI thread, then posts the matching icon change back to it.
 */
class VoiceCallSpeakerToggleTask extends AsyncTask {

    final VoiceCallFragment chatFragment;

    VoiceCallSpeakerToggleTask(VoiceCallFragment chatFrag) {
        chatFragment = chatFrag;
    }

    @Override
    protected Object doInBackground(Object... arg) {
        // The audio manager is fetched again on each toggle and stored on the call manager,
        // replacing any earlier one.
        chatFragment.callManager.audioManager = (AudioManager) chatFragment.context.getSystemService(Context.AUDIO_SERVICE);

        // The icon follows the new state: on becomes off and off becomes on, so the button always
        // mirrors the real speaker.
        if (chatFragment.callManager.audioManager.isSpeakerphoneOn()) {
            chatFragment.callManager.audioManager.setSpeakerphoneOn(false);
            chatFragment.hostActivity.runOnUiThread(new LoudspeakerOffUpdater(this));
        } else {
            chatFragment.callManager.audioManager.setSpeakerphoneOn(true);
            chatFragment.hostActivity.runOnUiThread(new LoudspeakerOnUpdater(this));
        }

        return null;
    }
}
