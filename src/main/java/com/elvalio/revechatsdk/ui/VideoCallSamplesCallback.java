package com.elvalio.revechatsdk.ui;

import org.webrtc.audio.JavaAudioDeviceModule;

/**
 * Holds the video call fragment for the recorded-samples callback of the audio device module.
 */
class VideoCallSamplesCallback implements JavaAudioDeviceModule.SamplesReadyCallback {

    /**
     * Stored only; this class declares no method that reads the fragment.
     */
    final VideoCallFragment host;

    VideoCallSamplesCallback(VideoCallFragment host) {
        this.host = host;
    }
}
