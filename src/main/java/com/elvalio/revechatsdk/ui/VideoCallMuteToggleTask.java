/*
 * Toggles the enabled state of the call manager's local audio track off the UI thread. It then
 * posts the matching icon runnable through runOnUiThread, because views must be touched on the UI
 * thread. When there is no local track, nothing changes.
 */
package com.elvalio.revechatsdk.ui;

import android.os.AsyncTask;

class VideoCallMuteToggleTask extends AsyncTask {
    final VideoCallFragment host;

    VideoCallMuteToggleTask(VideoCallFragment host) {
        this.host = host;
    }

    protected Object doInBackground(Object[] objects) {
        if (host.callManager.localAudioTrack != null) {
            if (host.callManager.localAudioTrack.enabled()) {
                host.callManager.localAudioTrack.setEnabled(false);
                host.activity.runOnUiThread(new VideoCallMuteOnIconRunnable(this));
            } else {
                host.callManager.localAudioTrack.setEnabled(true);
                host.activity.runOnUiThread(new VideoCallMuteOffIconRunnable(this));
            }
        }
        return null;
    }
}
