package com.elvalio.revechatsdk.ui;

import org.webrtc.audio.JavaAudioDeviceModule;

/**
 * Holds the video call fragment for audio playout (track) errors and adds no behaviour of its own.
 */
class AudioSamplesCallback implements JavaAudioDeviceModule.AudioTrackErrorCallback {

    final VideoCallFragment host;

    AudioSamplesCallback(VideoCallFragment host) {
        this.host = host;
    }
}
