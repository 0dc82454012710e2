package com.elvalio.revechatsdk.ui;

import android.os.AsyncTask;

import app.call.webrtc.CallManager;

/**
 * Starts a video call request only if no capture session is active. It sets the originator before
 * the video call screen is shown.
 */
class VideoStartTask extends AsyncTask {
    final ChatScreen chatFragment;

    VideoStartTask(ChatScreen chatFragment) {
        this.chatFragment = chatFragment;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        if (!CallManager.INSTANCE.isCallActive()) {
            CallManager.INSTANCE.setMediaType("video");
            CallManager.INSTANCE.setCallOriginator(0);
            UiManager.INSTANCE.showVideoCall();
        }
        return null;
    }
}
