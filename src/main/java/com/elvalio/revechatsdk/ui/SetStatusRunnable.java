/*
 * Posted by the voice call screen's setCallStatus; it makes the status view visible and writes the
 * given text on the UI thread.
 */
package com.elvalio.revechatsdk.ui;

import android.view.View;

class SetStatusRunnable implements Runnable {


    final VoiceCallFragment owner;
    final String status;

    SetStatusRunnable(VoiceCallFragment fragment, String s) {
        owner = fragment;
        this.status = s;
    }

    @Override
    public void run() {
        owner.callStatusView.setVisibility(View.VISIBLE);
        owner.callStatusView.setText(status);
    }
}
