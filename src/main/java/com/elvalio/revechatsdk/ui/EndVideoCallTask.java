package com.elvalio.revechatsdk.ui;

import android.os.AsyncTask;

import app.res.StringIds;
import app.chat.request.RequestBuilder;
import app.chat.sender.MessageSender;
import app.call.model.Envelope;
import app.session.ChatPreferences;

/**
 * Background task that ends an active call or cancels an unanswered one, then returns to the chat
 * screen.
 */
class EndVideoCallTask extends AsyncTask {
    final VideoCallFragment host;

    EndVideoCallTask(VideoCallFragment host) {
        this.host = host;
    }

    protected Object doInBackground(Object[] objects) {
        // isCallActive picks the request type: an end-call request for an active call, a cancel
        // request otherwise.
        if (host.callManager.isCallActive()) {
            // The end-call request is built and sent before releaseResources, while getSessionId still
            // returns this call's id.
            Envelope envelope = RequestBuilder.INSTANCE.createEndCallRequest(ChatPreferences.INSTANCE.getAgentId(), host.callManager.getSessionId());
            MessageSender.INSTANCE.sendObject(envelope);
            host.callManager.releaseResources();

            UiManager.INSTANCE.showChattingInterface();
            // Only an active call that ended gets an "ended" message saved to the chat; a
            // cancelled call is not logged.
            host.saveMessage(host.getString(StringIds.revechatsdk_video_call_ended));
        } else {
            // The tone is released before the cancel request is built; getSessionId is still valid
            // then.
            host.callManager.releaseToneGenerator();
            Envelope envelope = RequestBuilder.INSTANCE.createCancelRequest(ChatPreferences.INSTANCE.getAgentId(), host.callManager.getSessionId());
            MessageSender.INSTANCE.sendObject(envelope);
            // This branch keeps the same order as the active one: send first, then
            // releaseResources.
            host.callManager.releaseResources();
            UiManager.INSTANCE.showChattingInterface();
        }
        // onPostExecute is not overridden, so nothing runs after the background work.
        return null;
    }
}
