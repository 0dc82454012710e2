package com.elvalio.revechatsdk.ui;

import android.util.Log;

import org.webrtc.audio.JavaAudioDeviceModule;

/**
 * Holds the screen it was created for and logs audio playout errors.
 */
class AudioDeviceCallbackB implements JavaAudioDeviceModule.AudioTrackErrorCallback {

    final ScreenShareState owner;

    AudioDeviceCallbackB(ScreenShareState screen) {
        owner = screen;
    }

    @Override
    public void onWebRtcAudioTrackInitError(String errorMessage) {
        Log.e("AudioDeviceCallbackB", "audio track init error: " + errorMessage);
    }

    @Override
    public void onWebRtcAudioTrackStartError(JavaAudioDeviceModule.AudioTrackStartErrorCode errorCode, String errorMessage) {
        Log.e("AudioDeviceCallbackB", "audio track start error: " + errorCode + ": " + errorMessage);
    }

    @Override
    public void onWebRtcAudioTrackError(String errorMessage) {
        Log.e("AudioDeviceCallbackB", "audio track error: " + errorMessage);
    }
}
