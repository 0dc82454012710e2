/*
 * Runs a WebRTC call whose state lives in the CallManager singleton. onViewCreated wires the
 * buttons and creates the static eglBase, then either starts StartCallTask at once or asks for
 * screen capture, whose grant in onActivityResult starts it instead. StartCallTask builds the peer
 * connection factory, the audio setup and the peer connection, then calls startScreenShare, which
 * runs StartScreenShareRunnable once a peer connection exists. A start message through messenger
 * adds the video track and triggers negotiation. cancelCall, reached from a refused grant,
 * endCall, stopScreenShare and onDestroy, hands the ending to CancelCallTask.
 */
package com.elvalio.revechatsdk.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.projection.MediaProjectionManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvalio.revechatsdk.Service.MediaProjectionService;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.webrtc.AudioSource;
import org.webrtc.DefaultVideoDecoderFactory;
import org.webrtc.DefaultVideoEncoderFactory;
import org.webrtc.EglBase;
import org.webrtc.MediaConstraints;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RendererCommon;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoSink;
import org.webrtc.audio.AudioDeviceModule;
import org.webrtc.audio.JavaAudioDeviceModule;

import app.res.LayoutIds;
import app.res.ViewIds;
import app.call.webrtc.CallManager;
import app.chat.request.RequestBuilder;
import app.session.ChatPreferences;

import androidx.fragment.app.Fragment;

/**
 * Call screen. Call originator 1 (an accepted invite) starts a camera call right away and renders
 * it in callView. Any other originator first asks for screen-capture permission.
 */
public class ScreenShareFragment extends Fragment {


    RequestBuilder messageFactory = RequestBuilder.INSTANCE;
    /**
     * Shared singleton: the call tasks, the toggle tasks and CancelCallTask all read and write its
     * fields, and it outlives this fragment.
     */
    CallManager callManager = CallManager.INSTANCE;
    /**
     * Holds whichever StartCallTask was started last, from onViewCreated or from onActivityResult.
     */
    StartCallTask startCallTask;
    Context context;
    Activity activity;
    /**
     * Built in onCreateView around ScreenShareHandler; messages sent to it reach handleMessage.
     */
    Messenger messenger;
    VideoSink localTrack;
    VideoSink remoteTrack;
    VideoSink screenTrack;
    MediaProjectionManager projectionManager;

    /**
     * Static and recreated on every onViewCreated, so a new fragment replaces the previous
     * instance's EGL context.
     */
    public static EglBase eglBase;

    TextView callStatusText;
    TextView callDurationText;
    TextView callerNameText;

    /**
     * Static, so the last capture reply outlives this fragment instance and is shared by all
     * instances.
     */
    public static int resultCode;
    public static Intent permissionData = null;

    ImageView screenOnButton;
    ImageView screenOffButton;
    ImageView endCallButton;
    ImageView speakerButton;
    ImageView micButton;
    ImageView shareBackground;

    public static VideoCapturer capturer = null;

    /**
     * Static guard: startScreenShare does nothing while this is true.
     */
    public static boolean isStarted = false;


    /**
     * Only a message whose data has start set to true does anything; any other message is ignored.
     * It uses callManager's factory, videoSource and localStream, which must be set before such a
     * message arrives.
     */
    class ScreenShareHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (msg.getData().getBoolean("start")) {
                // The screen track joins the call, which then sends its offer.
                callManager.localVideoTrack = callManager.peerConnectionFactory.createVideoTrack("video", callManager.videoSource);
                callManager.localStream.addTrack(callManager.localVideoTrack);
                callManager.negotiate();
            }
        }
    }

    /**
     * Opens the system screen-capture consent screen; its result comes back to onActivityResult
     * under request code 200, so the two codes must stay equal.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void requestScreenCapture() {
        projectionManager =
                (MediaProjectionManager) getActivity().getSystemService(
                        Context.MEDIA_PROJECTION_SERVICE);
        startActivityForResult(projectionManager.createScreenCaptureIntent(),
                200);
    }

    /**
     * Does nothing until a peerConnection exists. Each call creates a new single-thread executor,
     * shut down once its one task has run.
     */
    private void startScreenShare() {
        // onViewCreated calls this right after starting StartCallTask, which builds peerConnection
        // in the background. StartCallTask calls it again after createPeerConnection, so the share
        // starts at that later call if the first finds no connection.
        if (callManager.peerConnection != null && !isStarted) {
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.execute(new StartScreenShareRunnable(this));
            executor.shutdown();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // The projection service is stopped only on API 28 and above; cancelCall then lets
        // CancelCallTask end or cancel the call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getActivity().stopService(new Intent(getActivity(), MediaProjectionService.class));
        }

        cancelCall();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Added to the host activity's window so the call screen shows over the lock screen,
        // dismisses the keyguard, turns the display on and keeps it on.
        Window window = getActivity().getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);


        // Inflate the layout for this fragment
        View v = inflater.inflate(LayoutIds.revechatsdk_fragment_screen_sharing, container, false);
        // context and activity both hold the same getActivity() result.
        context = getActivity();
        activity = getActivity();

        endCallButton = v.findViewById(ViewIds.img_end_call);
        screenOnButton = v.findViewById(ViewIds.screen_on);
        screenOffButton = v.findViewById(ViewIds.screen_off);
        callerNameText = v.findViewById(ViewIds.text_caller_name);
        speakerButton = v.findViewById(ViewIds.img_speaker);
        micButton = v.findViewById(ViewIds.img_mic); // this is the mute button not mic
        callStatusText = v.findViewById(ViewIds.text_call_status);
        callDurationText = v.findViewById(ViewIds.text_call_duration);
        shareBackground = v.findViewById(ViewIds.screen_share_background);
        callView = v.findViewById(ViewIds.glview_call);

        // The no-argument Handler binds to the looper of the thread running onCreateView, so
        // messages are handled on that thread.
        messenger = new Messenger(new ScreenShareHandler());

        return v;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the reply to requestScreenCapture is handled; other request codes pass through
        // untouched.
        if (requestCode != 200) {
            return;
        }

        // Stored even when permission was refused; a refusal ends the share, as there is no
        // screen to capture, and only a granted one starts StartCallTask.
        ScreenShareFragment.resultCode = resultCode;
        ScreenShareFragment.permissionData = data;
        if (resultCode != Activity.RESULT_OK) {
            cancelCall();
            return;
        }

        this.startCallTask = new StartCallTask();
        this.startCallTask.execute();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);




        // The caller id is set from the stored agent id before either path starts a call task.
        callManager.setCallerId(ChatPreferences.INSTANCE.getAgentId());


        speakerButton.setOnClickListener(new SpeakerToggleClickListener(this));
        micButton.setOnClickListener(new MuteClickListener(this));
        endCallButton.setOnClickListener(new StopScreenShareClickListener(this));
        // Must be created before callView.init(...) below and before StartCallTask reads eglBase.
        eglBase = EglBase.create();

        // Originator 1 prepares callView on eglBase, which must already exist, before starting the
        // call. Any other originator shows the share background and requests capture only above
        // API 21, leaving the call start to onActivityResult.
        if (callManager.getCallOriginator() == 1) {
            callView.setVisibility(View.VISIBLE);
            callView.init(eglBase.getEglBaseContext(), null);
            callView.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FIT);
            callView.setEnableHardwareScaler(true);
            startCallTask = new StartCallTask();
            startCallTask.execute();

        } else {

            shareBackground.setVisibility(View.VISIBLE);
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                requestScreenCapture();
            }



        }
        startScreenShare();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    /**
     * Stores the text in the background through SaveScreenShareMessageTask; CancelCallTask uses
     * this for the call-ended notice.
     */
    public void saveMessage(String message) {
        (new SaveScreenShareMessageTask(this, message)).execute();
    }




    /**
     * Builds the WebRTC stack off the UI thread. PeerConnectionFactory.initialize must come before
     * the factory builder, the codec factories share eglBase's context, and the factory must exist
     * before the audio source and the peer connection. Any exception is logged and ends the task
     * before startScreenShare runs.
     */
    private class StartCallTask extends AsyncTask {
        StartCallTask() {
        }

        @Override
        protected Object doInBackground(Object[] params) {
            try {
                PeerConnectionFactory.InitializationOptions.Builder builder = PeerConnectionFactory.InitializationOptions.builder(getActivity());
                builder.setFieldTrials("WebRTC-IntelVP8/Enabled/");
                builder.setEnableInternalTracer(true);
                PeerConnectionFactory.initialize(builder.createInitializationOptions());

                PeerConnectionFactory.Options options = new PeerConnectionFactory.Options();
                AudioDeviceModule audioDeviceModule = createAudioDeviceModule();
                // true enables the Intel VP8 encoder; false leaves H.264 High Profile off.
                DefaultVideoEncoderFactory videoEncoderFactory
                        = new DefaultVideoEncoderFactory(eglBase.getEglBaseContext(), true, false);

                DefaultVideoDecoderFactory videoDecoderFactory
                        = new DefaultVideoDecoderFactory(eglBase.getEglBaseContext());

                PeerConnectionFactory.Builder factoryBuilder = PeerConnectionFactory.builder();
                factoryBuilder.setOptions(options);
                factoryBuilder.setAudioDeviceModule(audioDeviceModule);
                factoryBuilder.setVideoEncoderFactory(videoEncoderFactory);
                factoryBuilder.setVideoDecoderFactory(videoDecoderFactory);
                callManager.peerConnectionFactory = factoryBuilder.createPeerConnectionFactory();

                // The speaker starts off; ScreenShareSpeakerToggleTask turns it on.
                callManager.audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
                // Communication mode routes the audio as a voice call.
                callManager.audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                callManager.audioManager.setSpeakerphoneOn(false);

                AudioSource audioSource = callManager.peerConnectionFactory.createAudioSource(new MediaConstraints());
                // The call's peer connection and audio track are created; sharing starts next.
                callManager.createPeerConnection(audioSource);
            } catch (Exception e) {
                Log.e("TAG","End Call Error: " + e);
                return null;
            }

            startScreenShare();
            return null;
        }
    }

    /**
     * Builds the audio module with a recorded-samples callback and the record and playout error
     * callbacks attached.
     */
    AudioDeviceModule createAudioDeviceModule() {

        ScreenShareRecordErrorCallback audioRecordErrorCallback = new ScreenShareRecordErrorCallback(this);

        ScreenShareTrackErrorCallback audioTrackErrorCallback =
                new ScreenShareTrackErrorCallback(this);

        // Built on getContext(), so the fragment must be attached when StartCallTask runs.
        JavaAudioDeviceModule.Builder builder =
                JavaAudioDeviceModule.builder(getContext());
        builder.setSamplesReadyCallback(new ScreenShareSamplesCallback(this));

        // Hardware echo cancellation and noise suppression are requested, and are used where the
        // device provides them.
        builder.setUseHardwareAcousticEchoCanceler(true);
        builder.setUseHardwareNoiseSuppressor(true);
        builder.setAudioRecordErrorCallback(audioRecordErrorCallback);
        builder.setAudioTrackErrorCallback(audioTrackErrorCallback);

        return builder.createAudioDeviceModule();
    }

    /**
     * Public alias with the same effect as cancelCall.
     */
    public void endCall() {
        cancelCall();
    }

    /**
     * Posts SetCallStatusRunnable to the UI thread so background tasks can set the status text;
     * activity must already be set by onCreateView.
     */
    public void showCallStatus(final String status) {
        activity.runOnUiThread(new SetCallStatusRunnable(this, status));
    }

    /**
     * Assigned in onCreateView, but initialised for rendering only on the originator 1 path.
     */
    SurfaceViewRenderer callView;

    /**
     * Runs CancelCallTask off the UI thread. onDestroy() also calls this on teardown.
     */
    public void cancelCall() {
        Log.d("TAG","calling cancelCall ");
        (new CancelCallTask(this)).execute();
    }

    /**
     * Runs ScreenShareMuteToggleTask in the background.
     */
    public void toggleMute() {
        (new ScreenShareMuteToggleTask(this)).execute();
    }

    /**
     * Runs ScreenShareSpeakerToggleTask, which flips the speakerphone from its current state.
     */
    public void toggleSpeaker() {
        (new ScreenShareSpeakerToggleTask(this)).execute();
    }

    /**
     * Runs ReleaseCallRunnable on a new single-thread executor and ends the call; the end button
     * calls this.
     */
    public void stopScreenShare() {
        Executors.newSingleThreadExecutor().execute(new ReleaseCallRunnable(this));
        cancelCall();
    }

}
