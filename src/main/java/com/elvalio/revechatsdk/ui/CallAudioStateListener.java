package com.elvalio.revechatsdk.ui;

import org.webrtc.audio.JavaAudioDeviceModule;

/**
 * Holds the voice call fragment for audio state events.
 */
class CallAudioStateListener implements JavaAudioDeviceModule.AudioRecordErrorCallback {
    final VoiceCallFragment owner;

    CallAudioStateListener(VoiceCallFragment fragment) {
        owner = fragment;
    }
}
