/*
 * Click listener that forwards a tap to the screen-share fragment's toggleMute method.
 */
package com.elvalio.revechatsdk.ui;

import android.view.View;

class MuteClickListener implements View.OnClickListener {

    final ScreenShareFragment owner;

    MuteClickListener(ScreenShareFragment screen) {
        owner = screen;
    }

    @Override
    public void onClick(View v) {
        owner.toggleMute();
    }
}
