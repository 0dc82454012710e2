package com.elvalio.revechatsdk.ui;

import org.webrtc.audio.JavaAudioDeviceModule;

/**
 * Holds the video call fragment for audio record errors and adds no behaviour of its own.
 */
class AudioStateCallback implements JavaAudioDeviceModule.AudioRecordErrorCallback {

    final VideoCallFragment host;

    AudioStateCallback(VideoCallFragment host) {
        this.host = host;
    }
}
