/*
 * Rejects an incoming call in the background: it silences the ringtone, sends a cancel request for
 * the caller and session, and then clears the call state.
 */
package com.elvalio.revechatsdk.ui;

import android.os.AsyncTask;

import app.chat.request.RequestBuilder;
import app.chat.sender.MessageSender;
import app.call.model.Envelope;

class RejectCallTask extends AsyncTask<Object, Object, Object> {

    final CallReceiverFragment owner;

    RejectCallTask(CallReceiverFragment fragment) {
        owner = fragment;
    }

    @Override
    protected Object doInBackground(Object... params) {
        if (owner.callManager.ringtone != null) {
            if (owner.callManager.ringtone.isPlaying())
                owner.callManager.ringtone.stop();
        }
        Envelope envelope = RequestBuilder.INSTANCE.createCancelRequest(owner.callManager.getCallerId(), owner.callManager.getSessionId());
        MessageSender.INSTANCE.sendObject(envelope);

        // Reset runs only after the envelope is built, so the ids that the request carries are
        // read first.
        owner.callManager.reset();
        return null;
    }


}
