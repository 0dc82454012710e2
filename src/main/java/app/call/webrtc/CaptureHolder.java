package app.call.webrtc;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.ToneGenerator;
import android.util.Log;

import androidx.fragment.app.z;

import app.res.StringIds;
import app.chat.request.RequestBuilder;
import app.chat.sender.MessageSender;
import app.session.ChatPreferences;
import app.chat.sdk.webrtc.envelope.Envelope;

import com.elvalio.revechatsdk.ui.ReveChatActivity;
import com.elvalio.revechatsdk.ui.ScreenShareState;
import com.elvalio.revechatsdk.ui.UiManager;
import com.elvalio.revechatsdk.ui.VideoCallFragment;
import com.elvalio.revechatsdk.ui.VoiceCallFragment;

import java.util.ArrayList;

import org.webrtc.AudioTrack;
import org.webrtc.Da;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.VideoTrack;
import org.webrtc.ha;

/**
 * Enum singleton: one shared call state per process, so every field here describes at most one
 * call at a time.
 */
public enum CaptureHolder {
    INSTANCE;

    private static String TAG = "WebRTCHandler";
    // Current PeerConnection and media resources used for the active call.
    public PeerConnection peerConnection;
    public AudioManager audioManager;
    public PeerConnectionFactory peerConnectionFactory;
    public Da videoCapturer;
    public VideoTrack localVideoTrack = null;
    public AudioTrack localAudioTrack = null;
    public MediaStream localStream = null;
    public MediaStream remoteStream = null;
    public MediaPlayer mediaPlayer;
    public Ringtone ringtone;
    public ToneGenerator toneGenerator;
    /**
     * Both observers are created during enum construction and hold this instance.
     */
    public ha sdpObserver = new SdpObserverAdapter(this);
    public PeerConnection.a_2 peerObserver = new PeerObserverAdapter(this);
    private z callUi;
    private boolean isIncoming = false;
    private boolean inCall = false;
    private String callerId = "";
    private String sessionId = "";
    private String remoteName = "";
    private String displayName = "";
    private String dialedNumber = "";
    private String callStatus = "Disconnected";
    /**
     * -1 means no call type; reset() restores it, and an accepted invite sets 1.
     */
    private int callType = -1;
    private String callDuration = "00:00:00";
    private String pendingMessage = "";
    // Builds outgoing call requests.
    RequestBuilder callRepository;
    private boolean isReady = true;
    private boolean ringing = false;
    private boolean videoEnabled = false;
    private boolean isMuted = false;
    private ArrayList<Envelope> pendingCalls = new ArrayList<>();


    {
        // Runs when INSTANCE is constructed, so hangUp() can use it without setup.
        callRepository = RequestBuilder.INSTANCE;
    }

    public void setCallType(int callType) {
        this.callType = callType;
    }

    public void setCallUi(z iuiCall) {
        this.callUi = iuiCall;
    }


    /**
     * Dispatches a signalling envelope by its type string, case-insensitively. Any exception,
     * including a missing type, is logged and swallowed, so callers never see a failure.
     */
    public void handleCallMessage(Envelope envelope) {
        try {
            if (envelope.getCallData().getType().equalsIgnoreCase("100 trying")) {
                try {
                    // Stored first so the session id is set before queued envelopes are sent.
                    setSessionId(envelope.getCallData().getSessionId());

                    // Each queued envelope carries the new session id in its message and is sent
                    // in order. The list is cleared only after all sends, so an exception mid-loop
                    // leaves every entry queued.
                    for (int i = 0; i < getPendingCalls().size(); i++) {
                        Envelope response = getPendingCalls().get(i);
                        getPendingCalls().get(i).getCallData().setMessage(envelope.getCallData().getSessionId());
                        response.getCallData().setMessage(envelope.getCallData().getSessionId());
                        MessageSender.INSTANCE.sendObject(response);
                    }
                    INSTANCE.getPendingCalls().clear();

                } catch (Exception e) {
                    Log.d(TAG, "error to process remote 100 trying received");
                }
                Log.d(TAG, "100 trying received");

            } else if (envelope.getCallData().getType().equalsIgnoreCase("180 ringing")) {
                try {
                    setCallStatus("Ringing");
                    Log.d(TAG, "180 ringing received");
                    // Other than VideoCallFragment and ScreenShareState, callUi is cast to
                    // VoiceCallFragment; a failing cast is caught below.
                    if(callUi instanceof VideoCallFragment){
                        ((VideoCallFragment)callUi).showCallStatus(ReveChatActivity.instance.activityContext.getString(StringIds.revechatsdk_webrtc_ringing_txt));
                    }else if(callUi instanceof ScreenShareState){
                        ((ScreenShareState)callUi).showCallStatus(ReveChatActivity.instance.activityContext.getString(StringIds.revechatsdk_webrtc_ringing_txt));
                    }
                    else{
                        ((VoiceCallFragment)callUi).setCallStatus(ReveChatActivity.instance.activityContext.getString(StringIds.revechatsdk_webrtc_ringing_txt));
                    }

                } catch (Exception e) {
                    Log.d(TAG, "error to process 180 ringing message");
                }
            } else if (envelope.getCallData().getType().equalsIgnoreCase("486 busy")) {
                try {
                    Log.d(TAG, "486 busy");
                    UiManager.INSTANCE.showChattingInterface();
                    if (callUi != null) {
                        if (callUi instanceof VideoCallFragment) {
                            ((VideoCallFragment) callUi).saveMessage(ReveChatActivity.instance.activityContext.getString(StringIds.revechatsdk_webrtc_agent_is_busy));
                        } else {
                            ((VoiceCallFragment) callUi).showMessage(ReveChatActivity.instance.activityContext.getString(StringIds.revechatsdk_webrtc_agent_is_busy));
                        }
                    }
                    // Drops any earlier generator so two never exist at once.
                    releaseToneGenerator();
                    if (getCallType() == 0) {
                        // Busy tone only for call type 0, at volume 80 of 100, for 3000 ms.
                        toneGenerator = new ToneGenerator(AudioManager.STREAM_SYSTEM, 80);
                        toneGenerator.startTone(ToneGenerator.TONE_SUP_BUSY, 3000);
                    }

                    releaseResources();

                } catch (Exception e) {
                    Log.d(TAG, "error to handle remote 486 busy message: " + e);
                }
            } else if (envelope.getCallData().getType().equalsIgnoreCase("invite")) {
                Log.d(TAG, "invite received");
                // Screen-share invites are always refused with a cancel, and local resources are
                // released.
                if(envelope.getCallData().getMediaType().equalsIgnoreCase("screen")){
                    Log.d(TAG,envelope.getCallData().getSessionId());
                    Log.d(TAG,envelope.getCallData().getMediaType());

                    Envelope response = RequestBuilder.INSTANCE.createCancelRequest(envelope.getCallData().getCallerId(), envelope.getCallData().getSessionId());
                    MessageSender.INSTANCE.sendObject(response);
                    releaseResources();

                    return;
                }else {
                    // While in a call, another invite is refused but the running call's resources
                    // are kept.
                    if (isCallActive()) {
                        Envelope response = RequestBuilder.INSTANCE.createCancelRequest(envelope.getCallData().getCallerId(), envelope.getCallData().getSessionId());
                        MessageSender.INSTANCE.sendObject(response);
                        return;
                    }
                }
                // For an accepted invite, type, status, session and caller are recorded; remote
                // name takes the media type as given.
                setCallType(1);
                setCallStatus("Incoming Call");
                this.setSessionId(envelope.getCallData().getSessionId());
                this.setCallerId(envelope.getCallData().getCallerId());
                this.setRemoteName(envelope.getCallData().getMediaType());
                // Remote session description of the offer.
                envelope.getCallData().getDescription().getSdp();

            } else if (envelope.getCallData().getType().equalsIgnoreCase("cancel")) {
                try {
                    UiManager.INSTANCE.showChattingInterface();
                    if (callUi != null) {
                        try {
                            if(callUi instanceof VideoCallFragment) {
                                ((VideoCallFragment) callUi).saveMessage(ReveChatActivity.instance.activityContext.getString(StringIds.revechatsdk_webrtc_agent_reject_video_call));
                            }else {
                                ((VoiceCallFragment) callUi).showMessage(ReveChatActivity.instance.activityContext.getString(StringIds.revechatsdk_webrtc_agent_reject_voice_call));
                            }
                        } catch (Exception e) {
                            Log.d(TAG, "Call cancel errorr5: " + e);
                        }
                    }

                    Log.d(TAG, "getCallOriginator: " + ReveChatActivity.instance.activityContext);
                    Log.d(TAG, "this.getCallOriginator(): " + getCallType());
                    releaseResources();
                } catch (Exception e) {
                    Log.d(TAG, "error to handle remote cancel message: " + e);
                }
                Log.d(TAG, "call canceled");
            } else if (envelope.getCallData().getType().equalsIgnoreCase("200 ok")) {
                Log.d(TAG, "200 ok received");
                try {
                    if (envelope.getCallData().getContentType().equalsIgnoreCase("sdp")) {
                        // Only an sdp answer marks the call as in progress. After that, later
                        // invites get refused and hangUp() sends end-chat instead of cancel.
                        this.setInCall(true);
                        // Remote session description of the answer.
                        envelope.getCallData().getDescription().getSdp();

                    } else if (envelope.getCallData().getContentType().equalsIgnoreCase("bye")) {
                        Log.d(TAG, "received 200 ok message against bye: ");
                        releaseResources();
                    }

                } catch (Exception e) {
                    Log.d(TAG, "error to process remote 200 ok message: " + e);
                }
            } else if (envelope.getCallData().getType().equalsIgnoreCase("bye")) {
                try {
                    // Only the two fragment types get a message; any other UI, or none, goes
                    // straight to release.
                    if(callUi instanceof VideoCallFragment){
                        ((VideoCallFragment)callUi).saveMessage(getCallUi().g().getString(StringIds.revechatsdk_video_call_ended));
                    }else if(callUi instanceof VoiceCallFragment){
                        ((VoiceCallFragment)callUi).showMessage(getCallUi().g().getString(StringIds.revechatsdk_voice_call_ended));
                    }
                    releaseResources();
                    Log.e(TAG, "call ended");

                    UiManager.INSTANCE.showChattingInterface();
                } catch (Exception e) {
                    Log.d(TAG, "error to handle remote bye message: " + e);
                }
            } else if (envelope.getCallData().getType().equalsIgnoreCase("candidate")) {
                try {
                    // Remote ICE candidate information.
                    envelope.getCallData().getIceInfo().getCandidates();
                } catch (Exception e) {
                    Log.d(TAG, "error to set remote ice candidate information: " + e);
                }
            }
        } catch (Exception e) {
            Log.d(TAG, "call packet handle error: " + e);
        }
    }

    public void setCallStatus(String callStatus) {
        this.callStatus = callStatus;
    }

    public void setVideoEnabled(boolean videoEnabled) {
        this.videoEnabled = videoEnabled;
    }

    public void setRemoteName(String remoteName) {
        this.remoteName = remoteName;
    }

    public void setInCall(boolean inCall) {
        this.inCall = inCall;
    }

    public void setCallerId(String callerId) {
        this.callerId = callerId;
    }

    public void setRinging(boolean ringing) {
        this.ringing = ringing;
    }

    public int getCallType() {
        return callType;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getRemoteName() {
        return remoteName;
    }

    public String getCallerId() {
        return callerId;
    }


    public ArrayList<Envelope> getPendingCalls() {
        return pendingCalls;
    }

    public String getSessionId() {
        return sessionId;
    }

    public z getCallUi() {
        return callUi;
    }

    /**
     * Sends end-chat while a call is running, otherwise cancel, using the stored name and session
     * id. If building or sending throws, releaseResources() is skipped.
     */
    public void hangUp() {
        try {
            Log.d(TAG, "isWebRTCCallRunning: " + this.isCallRunning());

            Envelope response;
            if (this.isCallRunning()) {
                response = callRepository.createEndChatRequest(ChatPreferences.INSTANCE.getName(), this.getSessionId());
                MessageSender.INSTANCE.sendObject(response);
            } else {
                // A call that is not yet running may still have a tone; it is stopped before the
                // cancel goes out.
                releaseToneGenerator();
                response = callRepository.createCancelRequest(ChatPreferences.INSTANCE.getName(), this.getSessionId());
                MessageSender.INSTANCE.sendObject(response);
            }
            releaseResources();
        } catch (Exception e) {
            Log.d(TAG, "hangup call when app removed from recent list: " + e);
        }
    }

    /**
     * Same flag as isCallRunning(). It becomes true only on a 200 ok sdp answer or
     * setInCall(true), and false only via reset() or setInCall(false).
     */
    public boolean isCallActive() {
        return this.inCall;
    }

    public boolean isCallRunning() {
        return this.inCall;
    }

    /**
     * Nulling the field makes repeat calls no-ops; failures are logged, not thrown.
     */
    public void releaseToneGenerator() {
        try {
            if (toneGenerator != null) {
                toneGenerator.stopTone();
                toneGenerator.release();
                toneGenerator = null;
            }
        } catch (Exception e) {
            Log.d(TAG, "error to release dtmftone resource," + e);
        }
    }

    /**
     * Stops playback only; the player and ringtone objects are kept.
     */
    public void stopRingtones() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
        }

        if (ringtone != null) {
            if (ringtone.isPlaying()) {
                ringtone.stop();
            }
        }
    }

    /**
     * Needs ReveChatActivity.instance; if it is null, the exception is caught and nothing below
     * runs.
     */
    public void releaseResources() {
        try {
            Log.d(TAG, "calling releaseResource");
            audioManager = (AudioManager) ReveChatActivity.instance.activityContext.getSystemService(Context.AUDIO_SERVICE);
            // Puts audio routing back to normal mode with the speaker off before media teardown.
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(false);

            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
            }
            if (ringtone != null) {
                if (ringtone.isPlaying()) {
                    ringtone.stop();
                }
            }
            this.releaseToneGenerator();

            Log.d(TAG, "calling releaseResource2");
            // With a capturer present, only its a() is called; the peer connection and stream
            // branches below are skipped.
            if (videoCapturer != null) {
                videoCapturer.a();
            } else {
                if (peerConnection != null && localStream != null) {
                    {
                        Log.d(TAG, "calling releaseResource3");

                        peerConnection.a(localStream);
                    }
                } else if (localStream != null) {
                    // The audio track wins: the video track is passed only when there is no audio
                    // track.
                    if (localAudioTrack != null) {
                        localStream.a(localAudioTrack);
                    } else if (localVideoTrack != null) {
                        localStream.a(localVideoTrack);
                    }
                }

                // reset() runs only when both videoCapturer and peerConnection are null; otherwise
                // the call state fields keep their values here.
                if (peerConnection != null) {
                    peerConnection.a();
                } else {
                    reset();
                    return;
                }
            }
        } catch (Exception e) {
            Log.d(TAG, "releaseResource: hangup call when app removed from recent list: " + e);
        }
    }

    /**
     * Clears call identity and flags. toneGenerator is only nulled, not released, so release it
     * first. pendingCalls, callUi, videoEnabled, ringing, dialedNumber and pendingMessage are left
     * as they are; isReady ends false though it starts true.
     */
    public void reset() {
        this.callerId = "";
        this.remoteName = "";
        this.sessionId = "";
        this.displayName = "";
        this.callDuration = "00:00:00";
        this.callType = -1;
        this.toneGenerator = null;
        remoteStream = null;

        peerConnection = null;

        callStatus = "Disconnected";

        inCall = false;
        isMuted = false;
        isReady = false;

        stopRingtones();

        Log.d(TAG, "calling reset>");

    }
}
