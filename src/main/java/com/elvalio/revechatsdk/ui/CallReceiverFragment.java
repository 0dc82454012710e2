/*
 * Incoming-call screen that wakes the display, shows the agent name and call type, and rings for
 * voice and video calls. It registers with the shared CallManager, whose media type chooses the
 * labels and what accepting opens. Taps reach acceptCall and rejectCall through listener classes.
 * Ringtone and reject work runs in background tasks that read call state through this fragment's
 * callManager field.
 */
package com.elvalio.revechatsdk.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;
import app.session.ChatPreferences;
import app.call.webrtc.CallManager;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.elvalio.revechatsdk.Utility.AppLog;

public class CallReceiverFragment extends Fragment implements View.OnClickListener {
    TextView callerNameView;
    TextView callTypeView;
    /**
     * Set in onCreateView; ShowMessageRunnable uses it to insert chat items.
     */
    Context context;
    /**
     * showMessage posts to the UI thread through this, so onCreateView must have run before
     * showMessage is called.
     */
    private FragmentActivity hostActivity;
    ImageView endButton;
    ImageView acceptButton;

    /**
     * Shared singleton; the ringtone, stop and reject tasks reach call state through this field.
     */
    CallManager callManager = CallManager.INSTANCE;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.revechatsdk_fragment_call_receiver, container, false);

        // Together these flags let the incoming call show over the lock screen, lift the keyguard,
        // turn the screen on and keep it on.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        // The label shown as the caller is the stored agent name.
        String callerName = ChatPreferences.INSTANCE.getAgentName();


        acceptButton = view.findViewById(ViewIds.img_call_accept);
        endButton = view.findViewById(ViewIds.img_call_end);
        callerNameView = view.findViewById(ViewIds.text_caller_name);
        callTypeView = view.findViewById(ViewIds.text_call_type);

        context = getActivity();
        hostActivity = getActivity();

        callManager.setCallUi(this);

        callerNameView.setText(callerName);

        if (callManager.getMediaType().equalsIgnoreCase("voice")) {
            callTypeView.setText(StringIds.revechatsdk_call_receiver_frag_incoming_voice_call);
            acceptButton.setImageResource(DrawableIds.revechatsdk_btn_accept_voice_call_normal);
        } else if (callManager.getMediaType().equalsIgnoreCase("video")) {
            callTypeView.setText(StringIds.revechatsdk_call_receiver_frag_incoming_video_call);
            acceptButton.setImageResource(DrawableIds.revechatsdk_btn_accept_video_call_normal);
        }
        // Only voice and video calls ring; any other media type, such as screen, keeps the
        // layout's own type text and accept icon and plays no ringtone.
        if (callManager.getMediaType().equalsIgnoreCase("voice") || callManager.getMediaType().equalsIgnoreCase("video")) {
            playRingtone();
        }

        endButton.setOnClickListener(new CallReceiverRejectListener(this));
        acceptButton.setOnClickListener(new CallReceiverAcceptListener(this));

        AppLog.logInfo("ImageViewFragment", "call receiver fragment<>");
        return view;
    }


    public void showMessage(String s) {
        hostActivity.runOnUiThread(new ShowMessageRunnable(this, s));
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Stops the ringtone, opens the screen for the media type and posts a started notice. For
     * example, Video matches case-insensitively, opens the video call and posts the video message,
     * while screen opens sharing and keeps the common message.
     */
    public void acceptCall() {
        new StopRingtoneTask(this).execute();
        int message = StringIds.revechatsdk_common_call_started;

        if (callManager.getMediaType().equalsIgnoreCase("video")) {
            UiManager.INSTANCE.showVideoCall();
            message = StringIds.revechatsdk_video_call_started;
        } else if (callManager.getMediaType().equalsIgnoreCase("screen")) {
            UiManager.INSTANCE.showScreenShare();
        } else if (callManager.getMediaType().equalsIgnoreCase("voice")) {
            UiManager.INSTANCE.showVoiceCall();
            message = StringIds.revechatsdk_voice_call_started;
        } else {
            // An unknown media type opens nothing and posts no notice, though the ringtone stop
            // has already been started.
            return;
        }
        showMessage(getString(message));

    }

    /**
     * The chat interface is shown at once, without waiting for the background task to send the
     * cancel request.
     */
    public void rejectCall() {
        new RejectCallTask(this).execute();
        UiManager.INSTANCE.showChattingInterface();
    }

    public void onRejectClicked() {
        rejectCall();
    }

    public void playRingtone() {
        new PlayRingtoneTask(this).execute();
    }

}
