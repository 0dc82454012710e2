package com.elvalio.revechatsdk.ui;

import android.os.AsyncTask;
import android.util.Log;

import app.res.StringIds;
import app.session.ChatPreferences;
import app.chat.sender.MessageSender;
import app.call.model.Envelope;

/**
 * Ends the call off the UI thread, sending one of two different requests depending on whether the
 * call is already running.
 */
class EndCallTask extends AsyncTask<Object, Object, Object> {
    final VoiceCallFragment owner;


    EndCallTask(VoiceCallFragment fragment) {
        owner = fragment;
    }

    @Override
    protected Object doInBackground(Object... objects) {
        try {
            Log.d("TAG", "cancelCall ");
            Log.d("ImageViewFragment", "isWebRTCCallRunning: " + owner.callManager.isCallRunning());
            // A running call gets an end-call request and a "call ended" chat message; otherwise
            // the call is closed and a cancel request is sent instead.
            if (owner.callManager.isCallRunning()) {
                Envelope envelope = owner.requestBuilder.createEndCallRequest(ChatPreferences.INSTANCE.getAgentId(), owner.callManager.getSessionId());
                MessageSender.INSTANCE.sendObject(envelope);
                UiManager.INSTANCE.showChattingInterface();
                owner.showMessage(owner.getString(StringIds.revechatsdk_voice_call_ended));
                // Released after sending, since the envelope was built from the call id held by
                // the call manager.
                owner.callManager.releaseResources();
            } else {
                owner.callManager.releaseToneGenerator();
                Envelope envelope = owner.requestBuilder.createCancelRequest(ChatPreferences.INSTANCE.getAgentId(), owner.callManager.getSessionId());
                MessageSender.INSTANCE.sendObject(envelope);
                UiManager.INSTANCE.showChattingInterface();
                owner.callManager.releaseResources();
            }

        } catch (Exception e) {
            Log.d("ImageViewFragment", "End Call Error: " + e);
            // The call is released even when sending or the UI update failed.
            owner.callManager.releaseResources();
        }
        return null;
    }
}
