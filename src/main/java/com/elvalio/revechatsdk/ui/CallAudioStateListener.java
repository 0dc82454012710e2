package com.elvalio.revechatsdk.ui;

import android.util.Log;

import org.webrtc.audio.JavaAudioDeviceModule;

/**
 * Holds the voice call fragment for audio record errors, which it logs.
 */
class CallAudioStateListener implements JavaAudioDeviceModule.AudioRecordErrorCallback {
    final VoiceCallFragment owner;

    CallAudioStateListener(VoiceCallFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onWebRtcAudioRecordInitError(String errorMessage) {
        Log.e("CallAudioStateListener", "audio record init error: " + errorMessage);
    }

    @Override
    public void onWebRtcAudioRecordStartError(JavaAudioDeviceModule.AudioRecordStartErrorCode errorCode, String errorMessage) {
        Log.e("CallAudioStateListener", "audio record start error: " + errorCode + ": " + errorMessage);
    }

    @Override
    public void onWebRtcAudioRecordError(String errorMessage) {
        Log.e("CallAudioStateListener", "audio record error: " + errorMessage);
    }
}
