package com.elvalio.revechatsdk.ui;

import org.webrtc.audio.JavaAudioDeviceModule;

/**
 * Holds the screen it was created for and adds no behaviour of its own.
 */
class AudioDeviceCallbackB implements JavaAudioDeviceModule.AudioTrackErrorCallback {

    final ScreenShareFragment owner;

    AudioDeviceCallbackB(ScreenShareFragment screen) {
        owner = screen;
    }
}
