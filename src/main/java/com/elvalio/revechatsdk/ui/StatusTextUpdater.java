/*
 * Posted by VideoCallFragment.showCallStatus to the UI thread, where it makes the status text
 * visible and sets it.
 */
package com.elvalio.revechatsdk.ui;

import android.view.View;

/**
 * Update call status text on the main thread
 */

class StatusTextUpdater implements Runnable {
    final VideoCallFragment owner;
    final String status;

    StatusTextUpdater(VideoCallFragment fragment, String st) {
        owner = fragment;
        status = st;
    }

    @Override
    public void run() {
        owner.callStatusText.setVisibility(View.VISIBLE);
        owner.callStatusText.setText(status);
    }
}
