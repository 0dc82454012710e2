/*
 * Implements the audio device module's samples-ready callback and keeps the screen-share fragment
 * it belongs to.
 */
package com.elvalio.revechatsdk.ui;

import org.webrtc.audio.JavaAudioDeviceModule;

class ScreenShareSamplesCallback implements JavaAudioDeviceModule.SamplesReadyCallback {

    final ScreenShareFragment owner;

    ScreenShareSamplesCallback(ScreenShareFragment screen) {
        owner = screen;
    }
}
