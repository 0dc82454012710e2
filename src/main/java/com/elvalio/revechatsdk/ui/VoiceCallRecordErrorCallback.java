package com.elvalio.revechatsdk.ui;

import org.webrtc.audio.JavaAudioDeviceModule;

/**
 * Holds the voice call fragment for audio record errors.
 */
class VoiceCallRecordErrorCallback implements JavaAudioDeviceModule.AudioRecordErrorCallback {
    /**
     * Stored only; no method in this class reads this fragment.
     */
    final VoiceCallFragment owner;

    VoiceCallRecordErrorCallback(VoiceCallFragment fragment) {
        owner = fragment;
    }
}
