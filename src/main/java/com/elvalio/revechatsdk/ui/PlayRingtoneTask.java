/*
 * Starts the device's default ringtone off the UI thread for an incoming call.
 */
package com.elvalio.revechatsdk.ui;

import android.media.RingtoneManager;
import android.os.AsyncTask;

class PlayRingtoneTask extends AsyncTask<Object, Object, Object> {

    final CallReceiverFragment owner;

    PlayRingtoneTask(CallReceiverFragment fragment) {
        owner = fragment;
    }

    @Override
    protected Object doInBackground(Object... objects) {
        // Stored on the shared call manager so the stop and reject tasks can stop it later; it is
        // null when no ringtone resolves, and then nothing plays.
        owner.callManager.ringtone = RingtoneManager.getRingtone(owner.getActivity(), RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
        if (owner.callManager.ringtone != null) {
            owner.callManager.ringtone.play();
        }
        return null;
    }
}
