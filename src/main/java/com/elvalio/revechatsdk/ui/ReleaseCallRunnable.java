package com.elvalio.revechatsdk.ui;

import android.util.Log;

/**
 * Tears down the screen share audio routing and marks the screen share as released.
 */
class ReleaseCallRunnable implements Runnable {

    final ScreenShareState owner;

    ReleaseCallRunnable(ScreenShareState screen) {
        owner = screen;
    }

    @Override
    public void run() {
        owner.callManager.audioRouter.b(owner.appContext);
        // appContext is cleared before the peer calls, so those calls must not depend on it.
        owner.appContext = null;
        try {
            owner.callManager.peerHolder.peerConnections.get(0).a(owner.sourceConstraints);
            owner.callManager.audioRouter.a(owner.captureConstraints);
        } catch (Exception e) {
            Log.e("TAG", "error: " + e);
        }
        ScreenShareState.released = true;
    }
}
