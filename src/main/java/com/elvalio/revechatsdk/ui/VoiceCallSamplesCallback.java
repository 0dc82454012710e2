/*
 * Implements WebRTC's samples-ready callback for the Java audio device module, keeping the
 * VoiceCallFragment it was built for.
 */
package com.elvalio.revechatsdk.ui;

import org.webrtc.audio.JavaAudioDeviceModule;

class VoiceCallSamplesCallback implements JavaAudioDeviceModule.SamplesReadyCallback {

    final VoiceCallFragment callFragment;

    VoiceCallSamplesCallback(VoiceCallFragment fragment) {
        callFragment = fragment;
    }
}
