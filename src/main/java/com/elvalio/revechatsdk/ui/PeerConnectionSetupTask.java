package com.elvalio.revechatsdk.ui;

import android.content.Context;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.util.Log;

import chat.sdk.app.capture.CaptureHolder;

import org.webrtc.PeerConnectionFactory;

/**
 * Builds the WebRTC peer connection factory once per call. It skips the work if local video is
 * already being captured.
 */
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

            final PeerConnectionFactory.b_2.a_2 builder = PeerConnectionFactory.b_2.a(callController.n());
            builder.a("WebRTC-IntelVP8/Enabled/");
            builder.a(true);
            // The process-wide initialization must come before the factory below is built.
            PeerConnectionFactory.a(builder.a());

            PeerConnectionFactory.c_2 options = new PeerConnectionFactory.c_2();
            org.webrtc.audio.a_2 adm = callController.createAudioDeviceModule();
            Log.i("PeerConnectionManager", "Factory networkIgnoreMask option: " + options.a);

            final boolean enableH264HighProfile = false;
            final org.webrtc.r encoderFactory = new org.webrtc.r(
                    callController.eglBase.d(),  true, enableH264HighProfile);
            final org.webrtc.q decoderFactory = new org.webrtc.q(callController.eglBase.d());

            PeerConnectionFactory.a_2 factoryBuilder = PeerConnectionFactory.b();
            factoryBuilder.a(options);
            factoryBuilder.a(adm);
            factoryBuilder.a(encoderFactory);
            factoryBuilder.a(decoderFactory);
            CaptureHolder.INSTANCE.peerConnectionFactory = factoryBuilder.a();
            Log.i("PeerConnectionManager", "Peer connection factory created.");
            // Called only after the factory owns the audio device module.
            adm.a();

            callController.callManager.audioManager = (AudioManager) callController.context.getSystemService(Context.AUDIO_SERVICE);
            // Communication mode with the speaker off routes call audio to the earpiece.
            callController.callManager.audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            callController.callManager.audioManager.setSpeakerphoneOn(false);

            callController.callManager.peerConnectionFactory.a(new org.webrtc.Q());
        } catch (Exception ex) {
            Log.d("TAG", "End Call Error: " + ex);
            return null;
        }
        // When setup succeeds, this throws NullPointerException on the background thread. Only the
        // failure path returns normally.
        throw null;
    }
}
