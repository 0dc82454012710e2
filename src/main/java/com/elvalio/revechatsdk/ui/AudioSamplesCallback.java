package com.elvalio.revechatsdk.ui;

import android.util.Log;

import org.webrtc.audio.JavaAudioDeviceModule;

/**
 * Holds the video call fragment for audio playout (track) errors, which it logs.
 */
class AudioSamplesCallback implements JavaAudioDeviceModule.AudioTrackErrorCallback {

    final VideoCallFragment host;

    AudioSamplesCallback(VideoCallFragment host) {
        this.host = host;
    }

    @Override
    public void onWebRtcAudioTrackInitError(String errorMessage) {
        Log.e("AudioSamplesCallback", "audio track init error: " + errorMessage);
    }

    @Override
    public void onWebRtcAudioTrackStartError(JavaAudioDeviceModule.AudioTrackStartErrorCode errorCode, String errorMessage) {
        Log.e("AudioSamplesCallback", "audio track start error: " + errorCode + ": " + errorMessage);
    }

    @Override
    public void onWebRtcAudioTrackError(String errorMessage) {
        Log.e("AudioSamplesCallback", "audio track error: " + errorMessage);
    }
}
