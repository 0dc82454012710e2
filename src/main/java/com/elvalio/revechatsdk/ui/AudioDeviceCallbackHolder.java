package com.elvalio.revechatsdk.ui;

import org.webrtc.audio.JavaAudioDeviceModule;

/**
 * Holds the call fragment for the recorded-samples callback of the audio device module.
 */
class AudioDeviceCallbackHolder implements JavaAudioDeviceModule.SamplesReadyCallback {

    final VoiceCallFragment chatFragment;

    AudioDeviceCallbackHolder(VoiceCallFragment chatFrag) {
        chatFragment = chatFrag;
    }

    /**
     * Recorded samples are not used.
     */
    @Override
    public void onWebRtcAudioRecordSamplesReady(JavaAudioDeviceModule.AudioSamples samples) {
    }
}
