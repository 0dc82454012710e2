package com.elvalio.revechatsdk.ui;

import org.webrtc.audio.JavaAudioDeviceModule;

/**
 * Holds the video call fragment for audio record errors and adds no behaviour of its own.
 */
class VideoCallRecordErrorCallback implements JavaAudioDeviceModule.AudioRecordErrorCallback {

    /**
     * Stored only; this class declares no method that reads the fragment.
     */
    final VideoCallFragment host;

    VideoCallRecordErrorCallback(VideoCallFragment host) {
        this.host = host;
    }
}
