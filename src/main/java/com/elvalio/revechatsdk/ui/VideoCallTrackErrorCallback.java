package com.elvalio.revechatsdk.ui;

import org.webrtc.audio.JavaAudioDeviceModule;

/**
 * Holds the video call fragment for audio playout (track) errors and adds no behaviour of its own.
 */
class VideoCallTrackErrorCallback implements JavaAudioDeviceModule.AudioTrackErrorCallback {

    /**
     * Stored only; this class declares no method that reads the fragment.
     */
    final VideoCallFragment host;

    VideoCallTrackErrorCallback(VideoCallFragment host) {
        this.host = host;
    }
}
