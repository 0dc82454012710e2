/*
 * Makes the screen-share call status text visible and sets it to the given string; it touches
 * views, so it must run on the UI thread.
 */
package com.elvalio.revechatsdk.ui;

import android.view.View;

class SetCallStatusRunnable implements Runnable {

    final ScreenShareFragment owner;
    final String status;

    SetCallStatusRunnable(ScreenShareFragment screen, String s) {
        owner = screen;
        this.status = s;
    }

    @Override
    public void run() {
        owner.callStatusText.setVisibility(View.VISIBLE);
        owner.callStatusText.setText(status);
    }
}
