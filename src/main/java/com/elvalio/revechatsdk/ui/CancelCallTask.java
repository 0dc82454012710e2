/*
 * Ends or cancels the current call off the UI thread, working through the fragment's shared
 * CallManager. A running call gets an end-call request and a saved call-ended notice. A call that
 * isn't running gets its tone stopped and a cancel request instead. Both paths free the call
 * resources and return to the chat screen.
 */
package com.elvalio.revechatsdk.ui;

import android.os.AsyncTask;

import app.res.StringIds;
import app.call.model.Envelope;
import app.chat.request.RequestBuilder;
import app.chat.sender.MessageSender;
import app.session.ChatPreferences;

class CancelCallTask extends AsyncTask {
    final ScreenShareFragment fragment;

    CancelCallTask(ScreenShareFragment fragment) {
            this.fragment=fragment;
            }
@Override
            protected Object doInBackground(Object[] objects) {
            if (fragment.callManager.isCallRunning()) {
            // The envelope, which carries the session id, is built and sent before
            // releaseResources runs.
            Envelope closeCallEnvelope = RequestBuilder.INSTANCE.createEndCallRequest(ChatPreferences.INSTANCE.getAgentId(), fragment.callManager.getSessionId());
            MessageSender.INSTANCE.sendObject(closeCallEnvelope);

            fragment.callManager.releaseResources();
            UiManager.INSTANCE.showChattingInterface();
            fragment.saveMessage(fragment.getString(StringIds.revechatsdk_video_call_ended));
            } else {
            fragment.callManager.releaseToneGenerator();

            Envelope cancelCallEnvelope = RequestBuilder.INSTANCE.createCancelRequest(ChatPreferences.INSTANCE.getAgentId(), fragment.callManager.getSessionId());
            MessageSender.INSTANCE.sendObject(cancelCallEnvelope);
            fragment.callManager.releaseResources();
            UiManager.INSTANCE.showChattingInterface();
            }

        return null;
            }
}
