/*
 * Toggles the microphone off the UI thread by flipping the shared call manager's local audio
 * track, then posts the matching icon through the fragment's host activity.
 */
package com.elvalio.revechatsdk.ui;

import android.os.AsyncTask;

import org.webrtc.MediaStreamTrack;

class VoiceCallMuteToggleTask extends AsyncTask<Object, Object, Object> {

    final VoiceCallFragment owner;


    VoiceCallMuteToggleTask(VoiceCallFragment fragment) {
        owner = fragment;
    }

    @Override
    protected Object doInBackground(Object... objects) {
        MediaStreamTrack audioTrack = owner.callManager.localAudioTrack;
        // A null track leaves both the mic and the icon unchanged.
        if (audioTrack != null) {
            if (audioTrack.enabled()) {
                owner.callManager.localAudioTrack.setEnabled(false);
                owner.hostActivity.runOnUiThread(new VoiceCallMuteOnIconRunnable(this));
            } else {
                owner.callManager.localAudioTrack.setEnabled(true);
                owner.hostActivity.runOnUiThread(new VoiceCallMuteOffIconRunnable(this));
            }
        }
        return null;
    }
}
