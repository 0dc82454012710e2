package com.elvalio.revechatsdk.ui;

import android.os.AsyncTask;

import org.webrtc.MediaStreamTrack;

/**
 * Same toggle as ToggleMuteTask, but for the screen share icon view.
 */
class ToggleMuteIconTask extends AsyncTask<Object, Object, Object> {

    final ScreenShareState owner;

    ToggleMuteIconTask(ScreenShareState screen) {
        owner = screen;
    }

    @Override
    protected Object doInBackground(Object... objects) {
        MediaStreamTrack audioTrack = owner.callManager.audioTrack;
        // No track means nothing to toggle and no icon change.
        if (audioTrack != null) {
            if (audioTrack.a()) {
                owner.callManager.audioTrack.a(false);
                owner.hostActivity.runOnUiThread(new MuteOnIconRunnable(this));
            } else {
                owner.callManager.audioTrack.a(true);
                owner.hostActivity.runOnUiThread(new MuteOffIconRunnable(this));
            }
        }
        return null;
    }
}
