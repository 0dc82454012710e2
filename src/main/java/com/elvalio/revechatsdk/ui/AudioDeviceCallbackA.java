package com.elvalio.revechatsdk.ui;

import org.webrtc.audio.JavaAudioDeviceModule;

/**
 * Holds the screen it was created for and adds no behaviour of its own.
 */
class AudioDeviceCallbackA implements JavaAudioDeviceModule.AudioRecordErrorCallback {

    final ScreenShareFragment owner;

    AudioDeviceCallbackA(ScreenShareFragment screen) {
        owner = screen;
    }
}
