/*
 * Stops the incoming-call ringtone in the background when the call is accepted; a ringtone that is
 * missing or already stopped is left alone.
 */
package com.elvalio.revechatsdk.ui;

import android.os.AsyncTask;

class StopRingtoneTask extends AsyncTask<Object, Object, Object> {

    final CallReceiverFragment owner;

    StopRingtoneTask(CallReceiverFragment fragment) {
        owner = fragment;
    }

    @Override
    protected Object doInBackground(Object... objects) {
        if (owner.callManager.ringtone != null) {
            if (owner.callManager.ringtone.isPlaying())
                owner.callManager.ringtone.stop();
        }
        return null;
    }
}
