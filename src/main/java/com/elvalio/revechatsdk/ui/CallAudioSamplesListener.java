package com.elvalio.revechatsdk.ui;

import android.util.Log;

import org.webrtc.audio.JavaAudioDeviceModule;

/**
 * Holds the voice call fragment for audio playout (track) errors, which it logs.
 */
class CallAudioSamplesListener implements JavaAudioDeviceModule.AudioTrackErrorCallback {
    final VoiceCallFragment owner;

    CallAudioSamplesListener(VoiceCallFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onWebRtcAudioTrackInitError(String errorMessage) {
        Log.e("CallAudioSamplesListener", "audio track init error: " + errorMessage);
    }

    @Override
    public void onWebRtcAudioTrackStartError(JavaAudioDeviceModule.AudioTrackStartErrorCode errorCode, String errorMessage) {
        Log.e("CallAudioSamplesListener", "audio track start error: " + errorCode + ": " + errorMessage);
    }

    @Override
    public void onWebRtcAudioTrackError(String errorMessage) {
        Log.e("CallAudioSamplesListener", "audio track error: " + errorMessage);
    }
}
