/*
 * Click listener that forwards a tap to the screen-share fragment's endCall method.
 */
package com.elvalio.revechatsdk.ui;

import android.view.View;

class EndCallClickListener implements View.OnClickListener {

    final ScreenShareFragment owner;

    EndCallClickListener(ScreenShareFragment screen) {
        owner = screen;
    }

    @Override
    public void onClick(View v) {
        owner.endCall();
    }
}
