/*
 * Flips the shared local audio track off the UI thread and posts the matching mic icon through the
 * fragment's activity.
 */
package com.elvalio.revechatsdk.ui;

import android.os.AsyncTask;

import org.webrtc.MediaStreamTrack;

/**
 * Same toggle as VoiceCallMuteToggleTask, but for the screen share icon view.
 */
class ScreenShareMuteToggleTask extends AsyncTask<Object, Object, Object> {

    final ScreenShareFragment owner;

    ScreenShareMuteToggleTask(ScreenShareFragment screen) {
        owner = screen;
    }

    @Override
    protected Object doInBackground(Object... objects) {
        MediaStreamTrack audioTrack = owner.callManager.localAudioTrack;
        // With no local track, nothing changes and the icon stays as it is.
        if (audioTrack != null) {
            // For example, an enabled track becomes disabled and shows the mute-on icon; a second
            // tap reverses both.
            if (audioTrack.enabled()) {
                owner.callManager.localAudioTrack.setEnabled(false);
                owner.activity.runOnUiThread(new ScreenShareMuteOnIconRunnable(this));
            } else {
                owner.callManager.localAudioTrack.setEnabled(true);
                owner.activity.runOnUiThread(new ScreenShareMuteOffIconRunnable(this));
            }
        }
        return null;
    }
}
