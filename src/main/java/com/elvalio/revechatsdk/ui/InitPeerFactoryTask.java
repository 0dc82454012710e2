package com.elvalio.revechatsdk.ui;

import android.content.Context;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.util.Log;

import org.webrtc.AudioSource;
import org.webrtc.MediaConstraints;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.audio.AudioDeviceModule;

import app.call.webrtc.CallManager;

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
        if (!owner.callManager.isCallRunning()) {


            PeerConnectionFactory.InitializationOptions.Builder builder = PeerConnectionFactory.InitializationOptions.builder(owner.getContext());
            builder.setFieldTrials("");
            builder.setEnableInternalTracer(true);
            PeerConnectionFactory.initialize(builder.createInitializationOptions());
            PeerConnectionFactory.Options options = new PeerConnectionFactory.Options();
            // The audio device module is created before the factory builder so it can be passed to
            // it.
            AudioDeviceModule audioDeviceModule = owner.createAudioDeviceModule();
            Log.i("PeerConnectionManager", "Factory networkIgnoreMask option: " + options.networkIgnoreMask);
            PeerConnectionFactory.Builder factoryBuilder = PeerConnectionFactory.builder();
            factoryBuilder.setOptions(options);
            factoryBuilder.setAudioDeviceModule(audioDeviceModule);
            // The factory is stored on the shared CallManager singleton, so every screen that
            // uses it sees the new one.
            CallManager.INSTANCE.peerConnectionFactory = factoryBuilder.createPeerConnectionFactory();
            Log.i("PeerConnectionManager", "Peer connection factory created.");

            audioDeviceModule.release();
            // The system audio manager is fetched from the context kept by the
            // fragment, which is set in the view-creation method.
            owner.callManager.audioManager = (AudioManager) owner.context.getSystemService(Context.AUDIO_SERVICE);
            // Default audio data to voice call.
            owner.callManager.audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            // Start with the speakerphone off.
            owner.callManager.audioManager.setSpeakerphoneOn(false);

            AudioSource audioSource = owner.callManager.peerConnectionFactory.createAudioSource(new MediaConstraints());
            // The peer connection is created and the offer or answer goes out.
            owner.callManager.createPeerConnection(audioSource);
        }
        return null;
    }
}
