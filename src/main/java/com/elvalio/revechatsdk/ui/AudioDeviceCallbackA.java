package com.elvalio.revechatsdk.ui;

import android.util.Log;

import org.webrtc.audio.JavaAudioDeviceModule;

/**
 * Holds the screen it was created for and logs audio record errors.
 */
class AudioDeviceCallbackA implements JavaAudioDeviceModule.AudioRecordErrorCallback {

    final ScreenShareState owner;

    AudioDeviceCallbackA(ScreenShareState screen) {
        owner = screen;
    }

    @Override
    public void onWebRtcAudioRecordInitError(String errorMessage) {
        Log.e("AudioDeviceCallbackA", "audio record init error: " + errorMessage);
    }

    @Override
    public void onWebRtcAudioRecordStartError(JavaAudioDeviceModule.AudioRecordStartErrorCode errorCode, String errorMessage) {
        Log.e("AudioDeviceCallbackA", "audio record start error: " + errorCode + ": " + errorMessage);
    }

    @Override
    public void onWebRtcAudioRecordError(String errorMessage) {
        Log.e("AudioDeviceCallbackA", "audio record error: " + errorMessage);
    }
}
