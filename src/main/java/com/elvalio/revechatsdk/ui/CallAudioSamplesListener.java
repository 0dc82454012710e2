package com.elvalio.revechatsdk.ui;

import org.webrtc.audio.JavaAudioDeviceModule;

/**
 * Holds the voice call fragment for audio sample events.
 */
class CallAudioSamplesListener implements JavaAudioDeviceModule.AudioTrackErrorCallback {
    final VoiceCallFragment owner;

    CallAudioSamplesListener(VoiceCallFragment fragment) {
        owner = fragment;
    }
}
