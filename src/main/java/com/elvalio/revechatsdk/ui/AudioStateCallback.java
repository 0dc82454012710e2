package com.elvalio.revechatsdk.ui;

import android.util.Log;

import org.webrtc.audio.JavaAudioDeviceModule;

/**
 * Holds the video call fragment for audio record errors, which it logs.
 */
class AudioStateCallback implements JavaAudioDeviceModule.AudioRecordErrorCallback {

    final VideoCallFragment host;

    AudioStateCallback(VideoCallFragment host) {
        this.host = host;
    }

    @Override
    public void onWebRtcAudioRecordInitError(String errorMessage) {
        Log.e("AudioStateCallback", "audio record init error: " + errorMessage);
    }

    @Override
    public void onWebRtcAudioRecordStartError(JavaAudioDeviceModule.AudioRecordStartErrorCode errorCode, String errorMessage) {
        Log.e("AudioStateCallback", "audio record start error: " + errorCode + ": " + errorMessage);
    }

    @Override
    public void onWebRtcAudioRecordError(String errorMessage) {
        Log.e("AudioStateCallback", "audio record error: " + errorMessage);
    }
}
