/*
 * Resets audio, stops screen capture and turns the speaker off on the UI thread, then marks
 * sharing as stopped.
 */
package com.elvalio.revechatsdk.ui;

import android.media.AudioManager;
import android.util.Log;

class ReleaseCallRunnable implements Runnable {

    final ScreenShareFragment owner;

    ReleaseCallRunnable(ScreenShareFragment screen) {
        owner = screen;
    }

    @Override
    public void run() {
        owner.callManager.audioManager.setMode(AudioManager.MODE_NORMAL);
        try {
            ScreenShareFragment.capturer.stopCapture();
            owner.callManager.audioManager.setSpeakerphoneOn(false);
        } catch (Exception e) {
            Log.e("TAG", "error: " + e);
        }
        // This sits after the try block, so the flag clears even when stopping capture throws.
        ScreenShareFragment.isStarted = false;
    }
}
