package com.elvalio.revechatsdk.ui;

import android.os.AsyncTask;

import app.call.webrtc.CallManager;

/**
 * Starts a screen-share request only if no capture session is active. It then shows the matching
 * screen-share screen.
 */
class ScreenShareStartTask extends AsyncTask {
    final ChatScreen chatFragment;

    ScreenShareStartTask(ChatScreen chatFragment) {
        this.chatFragment = chatFragment;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        if (!CallManager.INSTANCE.isCallActive()) {
            CallManager.INSTANCE.setMediaType("screen");
            CallManager.INSTANCE.setCallOriginator(0);
            UiManager.INSTANCE.showScreenShare();
        }
        return null;
    }
}
