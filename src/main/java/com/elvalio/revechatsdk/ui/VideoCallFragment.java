/*
 * Shows a video call screen. onCreateView wakes and unlocks the screen, starts CallService,
 * initializes the shared CallManager with the stored agent id and registers itself as the call UI.
 * It then prepares the remote and draggable local renderers on one EGL context and launches
 * PeerConnectionSetupTask. Buttons, status updates and message saving are handed to small
 * listener, Runnable and AsyncTask classes that keep a reference back to this fragment and read
 * its package-private fields. onDestroy undoes the setup: it stops the service on newer systems,
 * cancels any duration timer and unregisters from CallManager.
 */
package com.elvalio.revechatsdk.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;
import app.call.webrtc.CallManager;
import app.session.ChatPreferences;

import com.elvalio.revechatsdk.Service.CallService;
import com.elvalio.revechatsdk.Utility.AppLog;

import java.util.Timer;

import org.webrtc.EglBase;
import org.webrtc.RendererCommon;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.audio.AudioDeviceModule;
import org.webrtc.audio.JavaAudioDeviceModule;

public class VideoCallFragment extends Fragment implements View.OnClickListener {

    ImageView endCallButton;
    TextView callerNameText;
    ImageView speakerButton;
    ImageView micButton;
    TextView callStatusText;
    TextView callDurationText;
    SurfaceViewRenderer remoteView;
    SurfaceViewRenderer localView;
    DraggableTouchListener pipDragListener;
    /**
     * Singleton shared by all call screens, so onDestroy checks getCallUi() before clearing it.
     */
    CallManager callManager = CallManager.INSTANCE;
    /**
     * Both this and activity are set to getActivity() in onCreateView, and helper tasks read them,
     * so they are null before then.
     */
    Context context;
    FragmentActivity activity;
    Timer durationTimer;

    /**
     * Created in onCreateView; both renderers are initialized from its context so they share one
     * EGL context.
     */
    EglBase eglBase;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // On API 28 and above the service is stopped both here and in cancelCall; below that,
        // neither method stops it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getActivity().stopService(new Intent(getActivity(), CallService.class));
        }
        if (durationTimer != null) {
            durationTimer.cancel();
        }
        // Leaves the shared CallManager, unless a newer call screen has taken its place.
        if (callManager.getCallUi() == this) {
            callManager.setCallUi(null);
        }
        ActionBar actionBar = ((AppCompatActivity) ReveChatActivity.instance.activityContext).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("");
        }
        AppLog.logDebug("ImageViewFragment", "onDestroy video");
        ((AppCompatActivity) getActivity()).supportInvalidateOptionsMenu();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(LayoutIds.revechatsdk_fragment_video_call, container, false);
        // These window flags let the call screen show over the lock screen, dismiss the keyguard,
        // turn the screen on and keep it on.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        ActionBar actionBar = ((AppCompatActivity) ReveChatActivity.instance.activityContext).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(StringIds.revechatsdk_video_call_capital);
        }

        endCallButton = layout.findViewById(ViewIds.img_end_call);
        callerNameText = layout.findViewById(ViewIds.text_caller_name);
        speakerButton = layout.findViewById(ViewIds.img_speaker);
        micButton = layout.findViewById(ViewIds.img_mic);
        callStatusText = layout.findViewById(ViewIds.text_call_status);
        callDurationText = layout.findViewById(ViewIds.text_call_duration);
        // Must be set before startCallSession and before any status or save task runs, since those
        // read context and activity.
        context = getActivity();
        activity = getActivity();
        // Keeps the call alive in the foreground while this screen is open.
        getActivity().startService(new Intent(getActivity(), CallService.class));
        callDurationText.setVisibility(View.GONE);
        // Runs before setCallUi and before startCallSession, so the manager has its agent id
        // before call events or setup begin.
        callManager.initialize(ChatPreferences.INSTANCE.getAgentId());

        speakerButton.setOnClickListener(new SpeakerButtonListener(this));
        micButton.setOnClickListener(new MicButtonListener(this));
        endCallButton.setOnClickListener(new EndCallButtonListener(this));
        // Registers with the shared CallManager, so call events can reach this fragment until
        // onDestroy.
        callManager.setCallUi(this);

        remoteView = layout.findViewById(ViewIds.glview_call);
        localView = layout.findViewById(ViewIds.pipView_call);

        RelativeLayout mainView = layout.findViewById(ViewIds.activity_main);

        // Lets the user drag the small local preview around inside mainView.
        pipDragListener = new DraggableTouchListener(getActivity(), getActivity(), localView, mainView);
        localView.setOnTouchListener(pipDragListener);

        eglBase = EglBase.create();

        // Initialize remote view
        remoteView.init(eglBase.getEglBaseContext(), null);
        remoteView.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FIT);
        remoteView.setEnableHardwareScaler(true);

        // Initialize local view
        localView.init(eglBase.getEglBaseContext(), null);
        localView.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FIT);
        // Places the local surface above the remote one so the picture-in-picture preview stays on
        // top.
        localView.setZOrderMediaOverlay(true);
        localView.setEnableHardwareScaler(true);

        // Called last, after both renderers are initialized.
        startCallSession();
        return layout;
    }

    @Override
    public void onClick(View view) {

    }

    public void cancelCall() {
        Log.d("TAG", "calling cancelCall ");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getActivity().stopService(new Intent(getActivity(), CallService.class));
        }
        // Ending the call runs as an AsyncTask, off the main thread.
        new EndVideoCallTask(this).execute();
    }

    public void toggleSpeaker() {
        new VideoCallSpeakerToggleTask(this).execute();
    }

    public void toggleMute() {
        new VideoCallMuteToggleTask(this).execute();
    }

    public void saveMessage(String msg) {
        new SaveMessageTask(this, msg).execute();
    }

    public void showCallStatus(String s) {
        // Callers may be on any thread; posting through runOnUiThread keeps view changes on the
        // main thread, and activity must already be set.
        activity.runOnUiThread(new StatusTextUpdater(this, s));
    }

    public void endCall() {
        // Same path as cancelCall: stops the service where supported, then runs EndVideoCallTask.
        cancelCall();
    }

    public void startCallSession() {
        new PeerConnectionSetupTask(this).execute();
    }

    /**
     * Builds the WebRTC audio module with hardware echo cancelling and noise suppression, passing
     * callbacks that point back to this fragment for recorded samples and for record and playback
     * errors.
     */
    AudioDeviceModule createAudioDeviceModule() {
        final VideoCallRecordErrorCallback recordErrorCallback = new VideoCallRecordErrorCallback(this);
        final VideoCallTrackErrorCallback trackErrorCallback = new VideoCallTrackErrorCallback(this);

        JavaAudioDeviceModule.Builder builder = JavaAudioDeviceModule.builder(getContext());
        builder.setSamplesReadyCallback(new VideoCallSamplesCallback(this));
        builder.setUseHardwareAcousticEchoCanceler(true);
        builder.setUseHardwareNoiseSuppressor(true);
        builder.setAudioRecordErrorCallback(recordErrorCallback);
        builder.setAudioTrackErrorCallback(trackErrorCallback);
        return builder.createAudioDeviceModule();
    }

}
