package com.elvalio.revechatsdk.ui;

import android.os.AsyncTask;

import app.call.webrtc.CallManager;

/**
 * Starts a voice call request only if no capture session is active. A second tap during a session
 * does nothing.
 */
class VoiceStartTask extends AsyncTask {
    final ChatScreen chatFragment;

    VoiceStartTask(ChatScreen chatFragment) {
        this.chatFragment = chatFragment;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        if (!CallManager.INSTANCE.isCallActive()) {
            CallManager.INSTANCE.setMediaType("voice");
            CallManager.INSTANCE.setCallOriginator(0);
            // The voice call screen is posted through the main handler, so calling it from this
            // background thread is acceptable.
            UiManager.INSTANCE.showVoiceCall();
        }
        return null;
    }
}
