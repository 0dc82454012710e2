/*
 * Implements the audio device module's track error callback and keeps the screen-share fragment it
 * belongs to.
 */
package com.elvalio.revechatsdk.ui;

import org.webrtc.audio.JavaAudioDeviceModule;

class ScreenShareTrackErrorCallback implements JavaAudioDeviceModule.AudioTrackErrorCallback {

    final ScreenShareFragment owner;

    ScreenShareTrackErrorCallback(ScreenShareFragment screen) {
        owner = screen;
    }
}
