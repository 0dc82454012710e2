/*
 * Runs in the background to build the WebRTC peer connection factory, put the audio system into
 * call mode and then ask the call manager to create the peer connection. The work is skipped when
 * local video capture is already running, so a second run does not rebuild the factory. Every
 * exception is logged, and the task always yields null.
 */
package com.elvalio.revechatsdk.ui;

import android.content.Context;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.util.Log;

import app.call.webrtc.CallManager;

import org.webrtc.AudioSource;
import org.webrtc.DefaultVideoDecoderFactory;
import org.webrtc.DefaultVideoEncoderFactory;
import org.webrtc.MediaConstraints;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.audio.AudioDeviceModule;

class PeerConnectionSetupTask extends AsyncTask {
    final VideoCallFragment callController;

    PeerConnectionSetupTask(VideoCallFragment callController) {
        this.callController = callController;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        try {
            Log.d("TAG", "SetupPeerConnection: capturing local video:" + callController.callManager.isCapturingLocalVideo());
            if(callController.callManager.isCapturingLocalVideo()) {
                return null;
            }

            final PeerConnectionFactory.InitializationOptions.Builder builder = PeerConnectionFactory.InitializationOptions.builder(callController.getContext());
            builder.setFieldTrials("WebRTC-IntelVP8/Enabled/");
            builder.setEnableInternalTracer(true);
            // PeerConnectionFactory.initialize must run before the factory builder is used; it
            // loads the native library with the field trials and tracer set above.
            PeerConnectionFactory.initialize(builder.createInitializationOptions());

            PeerConnectionFactory.Options options = new PeerConnectionFactory.Options();
            AudioDeviceModule adm = callController.createAudioDeviceModule();
            Log.i("PeerConnectionManager", "Factory networkIgnoreMask option: " + options.networkIgnoreMask);

            final boolean enableH264HighProfile = false;
            // The encoder and decoder share one EGL context so hardware codecs can work on the
            // same textures; true enables the Intel VP8 encoder, and H.264 High Profile stays off.
            final DefaultVideoEncoderFactory encoderFactory = new DefaultVideoEncoderFactory(
                    callController.eglBase.getEglBaseContext(),  true, enableH264HighProfile);
            final DefaultVideoDecoderFactory decoderFactory = new DefaultVideoDecoderFactory(callController.eglBase.getEglBaseContext());

            PeerConnectionFactory.Builder factoryBuilder = PeerConnectionFactory.builder();
            factoryBuilder.setOptions(options);
            factoryBuilder.setAudioDeviceModule(adm);
            factoryBuilder.setVideoEncoderFactory(encoderFactory);
            factoryBuilder.setVideoDecoderFactory(decoderFactory);
            CallManager.INSTANCE.peerConnectionFactory = factoryBuilder.createPeerConnectionFactory();
            Log.i("PeerConnectionManager", "Peer connection factory created.");
            // Once the factory is built it holds the audio module, so this Java handle is
            // released.
            adm.release();

            callController.callManager.audioManager = (AudioManager) callController.context.getSystemService(Context.AUDIO_SERVICE);
            // Communication mode with the speakerphone off routes call audio to the earpiece until
            // something else switches it.
            callController.callManager.audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            callController.callManager.audioManager.setSpeakerphoneOn(false);

            AudioSource audioSource = callController.callManager.peerConnectionFactory.createAudioSource(new MediaConstraints());
            // The peer connection is created with the local tracks and the offer or answer goes
            // out.
            callController.callManager.createPeerConnection(audioSource);
        } catch (Exception ex) {
            Log.d("TAG", "End Call Error: " + ex);
            return null;
        }
        return null;
    }
}
