package com.elvalio.revechatsdk.ui;

import android.content.Context;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.util.Log;

import org.webrtc.PeerConnectionFactory;

import chat.client.sdk.call.CaptureHolder;

/**
 * Builds the shared peer connection factory and the audio setup, but only when no WebRTC call is
 * already running.
 */
class InitPeerFactoryTask extends AsyncTask<Object, Object, Object> {

    final VoiceCallFragment owner;

    InitPeerFactoryTask(VoiceCallFragment fragment) {
        owner = fragment;
    }

    @Override
    protected Object doInBackground(Object... objects) {
        // With a call already running the existing factory is kept and this task does nothing.
        if (!owner.callManager.isWebRtcCallRunning()) {


            PeerConnectionFactory.b_2.a_2 builder = PeerConnectionFactory.b_2.a(owner.n());
            builder.a("");
            builder.a(true);
            PeerConnectionFactory.a(builder.a());
            PeerConnectionFactory.c_2 options = new PeerConnectionFactory.c_2();
            // The audio device module is created before the factory builder so it can be passed to
            // it.
            org.webrtc.audio.a_2 audioDeviceModule = owner.createAudioDeviceModule();
            Log.i("PeerConnectionManager", "Factory networkIgnoreMask option: " + options.a);
            PeerConnectionFactory.a_2 factoryBuilder = PeerConnectionFactory.b();
            factoryBuilder.a(options);
            factoryBuilder.a(audioDeviceModule);
            // The factory is stored on the shared CaptureHolder singleton, so every screen that
            // uses it sees the new one.
            CaptureHolder.INSTANCE.peerConnectionFactory = factoryBuilder.a();
            Log.i("PeerConnectionManager", "Peer connection factory created.");

            audioDeviceModule.a();
            // The system audio manager is fetched from the application context kept by the
            // fragment, which is set in the view-creation method.
            owner.callManager.audioManager = (AudioManager) owner.appContext.getSystemService(Context.AUDIO_SERVICE);
            // Default audio data to voice call.
            owner.callManager.audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            // Start with the speakerphone off.
            owner.callManager.audioManager.setSpeakerphoneOn(false);

            owner.callManager.peerConnectionFactory.a(new org.webrtc.Q());
            // Setup always ends in a NullPointerException at this point.
            throw null;
        }
        return null;
    }
}
