package com.elvalio.revechatsdk.ui;

import android.view.View;

/**
 * Routes the video call's end-call button to the end of the call.
 */
class EndCallButtonListener implements View.OnClickListener {

    final VideoCallFragment host;

    EndCallButtonListener(VideoCallFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        // Only forwards the click. VideoCallFragment.endCall decides what ending involves.
        host.endCall();
    }
}
