package com.elvalio.revechatsdk.ui;

import org.webrtc.audio.JavaAudioDeviceModule;

/**
 * Holds the screen it was created for and ignores recorded samples.
 */
class AudioDeviceCallbackC implements JavaAudioDeviceModule.SamplesReadyCallback {

    final ScreenShareState owner;

    AudioDeviceCallbackC(ScreenShareState screen) {
        owner = screen;
    }

    /**
     * Recorded samples are not used.
     */
    @Override
    public void onWebRtcAudioRecordSamplesReady(JavaAudioDeviceModule.AudioSamples samples) {
    }
}
