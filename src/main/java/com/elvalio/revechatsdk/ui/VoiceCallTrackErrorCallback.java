package com.elvalio.revechatsdk.ui;

import org.webrtc.audio.JavaAudioDeviceModule;

/**
 * Holds the voice call fragment for audio track errors.
 */
class VoiceCallTrackErrorCallback implements JavaAudioDeviceModule.AudioTrackErrorCallback {
    /**
     * Stored only; no method in this class reads this fragment.
     */
    final VoiceCallFragment owner;

    VoiceCallTrackErrorCallback(VoiceCallFragment fragment) {
        owner = fragment;
    }
}
