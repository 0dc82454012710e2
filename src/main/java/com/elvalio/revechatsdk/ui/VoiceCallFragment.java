/*
 * Voice call screen that runs an audio call through the shared CallManager and offers speaker,
 * mute and end controls. onCreateView initializes the manager, starts CallService, wires the
 * buttons and registers this fragment as the call UI, then starts a background task that builds
 * the peer connection factory using createAudioDeviceModule. Button work runs in AsyncTasks that
 * reach the manager and requestBuilder through this fragment's fields. onDestroy stops the
 * service, clears the title and drops the registration.
 */
package com.elvalio.revechatsdk.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;
import app.session.ChatPreferences;
import app.chat.request.RequestBuilder;
import app.call.webrtc.CallManager;
import com.elvalio.revechatsdk.Service.CallService;
import com.elvalio.revechatsdk.Utility.AppLog;

import java.util.Timer;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.webrtc.audio.AudioDeviceModule;
import org.webrtc.audio.JavaAudioDeviceModule;

public class VoiceCallFragment extends Fragment implements View.OnClickListener {
    TextView callerNameView;
    TextView callStatusView;
    TextView callDurationView;
    ImageView endCallButton;
    ImageView speakerButton;
    ImageView micButton;
    Timer callTimer;

    /**
     * Set in onCreateView; showMessage and the peer setup task both depend on it.
     */
    Context context;
    /**
     * setCallStatus and the mute task use this to post work to the UI thread.
     */
    FragmentActivity hostActivity;
    CallManager callManager = CallManager.INSTANCE;
    /**
     * Shared request builder; the end-call task uses it to build end and cancel requests.
     */
    RequestBuilder requestBuilder = RequestBuilder.INSTANCE;


    @Override
    public void onDestroy() {
        super.onDestroy();
        // On API 28 and later, the call service is stopped here as well as in endCall.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getActivity().stopService(new Intent(getActivity(), CallService.class));
        }
        if (callTimer != null)
            callTimer.cancel();
        // Leaves the shared CallManager, unless a newer call screen has taken its place.
        if (callManager.getCallUi() == this) {
            callManager.setCallUi(null);
        }
        // Clears the title set in onCreateView, reaching the action bar through ReveChatActivity's
        // static instance.
        ActionBar actionBar = ((AppCompatActivity) ReveChatActivity.instance.activityContext).getSupportActionBar();
        if (actionBar != null)
            actionBar.setTitle("");
        AppLog.logDebug("ImageViewFragment", "onDestroy voice");
        ((AppCompatActivity) getActivity()).supportInvalidateOptionsMenu();
    }


    @Override
    public View onCreateView(LayoutInflater inflater,
                  ViewGroup container,
                  Bundle savedInstanceState) {
        View view = inflater.inflate(
                LayoutIds.revechatsdk_fragment_voice_call, container, false);

        // The call manager is initialized with the stored agent id before any listener or button
        // is wired.
        callManager.initialize(ChatPreferences.INSTANCE.getAgentId());
        endCallButton = view.findViewById(ViewIds.img_end_call);
        speakerButton = view.findViewById(ViewIds.img_speaker);
        micButton = view.findViewById(ViewIds.img_mic);
        callerNameView = view.findViewById(ViewIds.text_caller_name);
        callStatusView = view.findViewById(ViewIds.text_call_status);
        callDurationView = view.findViewById(ViewIds.text_call_duration);

        // The title goes on the action bar of ReveChatActivity's stored activity context, which
        // must be an AppCompatActivity for the cast to hold.
        ActionBar actionBar = ((AppCompatActivity) ReveChatActivity.instance.activityContext).getSupportActionBar();
        if (actionBar != null)
            actionBar.setTitle(StringIds.revechatsdk_voice_call_capital);

        context = getActivity();
        hostActivity = getActivity();
        // Keeps the call alive in the foreground while this screen is open.
        getActivity().startService(new Intent(getActivity(), CallService.class));

        callDurationView.setVisibility(View.GONE);

        speakerButton.setOnClickListener(new VoiceCallSpeakerListener(this));
        micButton.setOnClickListener(new VoiceCallMuteListener(this));
        endCallButton.setOnClickListener(new VoiceCallEndListener(this));
        callManager.setCallUi(this);

        // Runs last, after context is set, because the setup task reads context for the
        // audio manager.
        initPeerConnectionFactory();

        return view;
    }


    /**
     * Inserts a type 4 chat item stamped with the current time; unlike setCallStatus, it runs on
     * the caller's thread.
     */
    public void showMessage(String message) {
        ChatItem item = new ChatItem(message, System.currentTimeMillis(), 4);
        ChatUtils.insertMessage(context, item);
    }


    /**
     * Posts through hostActivity, so callers off the UI thread can use it once onCreateView has
     * run.
     */
    public void setCallStatus(String status) {
        hostActivity.runOnUiThread(new SetStatusRunnable(this, status));
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Stops the call service first on API 28 and later. The end-call task then sends an end or a
     * cancel request, depending on whether the call is running.
     */
    public void endCall() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getActivity().stopService(new Intent(getActivity(), CallService.class));
        }
        new EndCallTask(this).execute();
    }

    public void toggleMute() {
        new VoiceCallMuteToggleTask(this).execute();
    }

    public void toggleSpeaker() {
        new VoiceCallSpeakerToggleTask(this).execute();
    }

    /**
     * Builds the audio module with hardware echo cancelling, noise suppression and this fragment's
     * callbacks; getContext needs the fragment attached. The setup task passes the module to the
     * factory builder and releases it after the factory is created.
     */
    AudioDeviceModule createAudioDeviceModule() {
        final VoiceCallRecordErrorCallback recordCallback = new VoiceCallRecordErrorCallback(this);
        final VoiceCallTrackErrorCallback trackCallback = new VoiceCallTrackErrorCallback(this);
        JavaAudioDeviceModule.Builder builder = JavaAudioDeviceModule.builder(getContext());
        builder.setSamplesReadyCallback(new VoiceCallSamplesCallback(this));
        builder.setUseHardwareAcousticEchoCanceler(true);
        builder.setUseHardwareNoiseSuppressor(true);
        builder.setAudioRecordErrorCallback(recordCallback);
        builder.setAudioTrackErrorCallback(trackCallback);
        return builder.createAudioDeviceModule();
    }

    public void onEndCallClicked() {
        endCall();
    }

    /**
     * The task does nothing while a call is running, so opening this screen during a call keeps
     * the existing factory and connection.
     */
    public void initPeerConnectionFactory() {
        new InitPeerFactoryTask(this).execute();
    }

}
