/*
 * Runs one WebRTC voice, video or screen-share call at a time through a single shared instance:
 * handleCallMessage dispatches incoming signalling envelopes by type, updating call fields, the
 * call fragment and the peer connection. An outgoing call or an accepted invite builds the
 * connection with createPeerConnection, then negotiate creates an offer or answer, which the SDP
 * observer hands to sendDescription; local ICE candidates come back through the peer observer to
 * sendIceCandidate. Session id, originator and the inCall flag are shared by all these paths, and
 * releaseResources closes the connection and calls reset to clear them.
 */
package app.call.webrtc;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.ToneGenerator;
import android.os.Message;
import android.util.Log;

import androidx.fragment.app.Fragment;

import app.res.StringIds;
import app.chat.request.RequestBuilder;
import app.chat.sender.MessageSender;
import app.session.ChatPreferences;
import app.call.model.CallData;
import app.call.model.Envelope;
import app.config.ChatConfig;

import com.elvalio.revechatsdk.ui.ReveChatActivity;
import com.elvalio.revechatsdk.ui.ScreenShareFragment;
import com.elvalio.revechatsdk.ui.UiManager;
import com.elvalio.revechatsdk.ui.VideoCallFragment;
import com.elvalio.revechatsdk.ui.VoiceCallFragment;
import com.elvalio.revechatsdk.Utility.SessionHolder;

import java.util.ArrayList;

import org.webrtc.AudioSource;
import org.webrtc.AudioTrack;
import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;
import org.webrtc.VideoSource;
import org.webrtc.VideoTrack;

/**
 * The single INSTANCE gives one shared call state; fields are public so the observers and UI code
 * can read and replace them directly.
 */
public enum CallManager {
    INSTANCE;

    private static String TAG = "WebRTCHandler";
    // Current PeerConnection and media resources used for the active call.
    public PeerConnection peerConnection;
    public AudioManager audioManager;
    public PeerConnectionFactory peerConnectionFactory;
    public VideoSource videoSource;
    public VideoTrack localVideoTrack = null;
    public AudioTrack localAudioTrack = null;
    public MediaStream localStream = null;
    public MediaStream remoteStream = null;
    public MediaPlayer mediaPlayer;
    public Ringtone ringtone;
    public ToneGenerator toneGenerator;
    /**
     * Both observers are built with this instance, so SDP and ICE callbacks from whichever peer
     * connection is current route back into sendDescription and sendIceCandidate.
     */
    public SdpObserver sdpObserver = new SdpObserverAdapter(this);
    public PeerConnection.Observer peerObserver = new PeerObserverAdapter(this);
    private Fragment callUi;
    private boolean isIncoming = false;
    private boolean inCall = false;
    /**
     * Empty strings rather than null, so the equalsIgnoreCase and isEmpty calls made on them do
     * not throw; reset() sets callerId, sessionId, mediaType and displayName back to empty, but
     * not dialedNumber.
     */
    private String callerId = "";
    private String sessionId = "";
    private String mediaType = "";
    private String displayName = "";
    private String dialedNumber = "";
    /**
     * Status text that this class sets to "Ringing" or "Incoming Call", and back to "Disconnected"
     * in reset().
     */
    private String callStatus = "Disconnected";
    /**
     * -1 means no call; reset() restores it, a call started here sets 0 and an accepted invite 1.
     */
    private int callOriginator = -1;
    private String callDuration = "00:00:00";
    /**
     * Offer SDP of an incoming invite, kept until the call is accepted.
     */
    private String pendingOfferSdp = "";
    // Builds outgoing call requests.
    RequestBuilder requestBuilder;
    private boolean isReady = true;
    private boolean ringing = false;
    private boolean videoEnabled = false;
    private boolean isMuted = false;
    private boolean audioPermission = false;
    private boolean cameraPermission = false;
    /**
     * Candidate envelopes built while no session id is known; handleCallMessage sends and clears
     * them when "100 trying" arrives.
     */
    private ArrayList<Envelope> pendingCandidates = new ArrayList<>();


    {
        // Set once when INSTANCE is created; hangUp uses this field while other paths call
        // RequestBuilder.INSTANCE directly, which is the same object.
        requestBuilder = RequestBuilder.INSTANCE;
    }

    /**
     * negotiate and createCallEnvelope treat only the value 1 specially; any other value takes the
     * outgoing-call path.
     */
    public void setCallOriginator(int callOriginator) {
        this.callOriginator = callOriginator;
    }

    /**
     * The runtime type of this fragment picks which status and message methods handleCallMessage
     * calls on it.
     */
    public void setCallUi(Fragment callUi) {
        this.callUi = callUi;
    }


    /**
     * Dispatches on the call data type, compared case-insensitively; types not listed are ignored.
     * Each branch catches its own errors and the outer catch logs anything else, such as missing
     * call data or a null type, so a malformed packet is only logged and never reaches the caller.
     */
    public void handleCallMessage(Envelope envelope) {
        try {
            if (envelope.getCallData().getType().equalsIgnoreCase("100 trying")) {
                try {
                    // The session id is stored first: from then on sendIceCandidate sends new
                    // candidates at once instead of queueing them.
                    setSessionId(envelope.getCallData().getSessionId());

                    // Each queued candidate was built while the session id was empty, so the
                    // server's session id is written into its message field before it is sent.
                    for (int i = 0; i < getPendingCandidates().size(); i++) {
                        Envelope response = getPendingCandidates().get(i);
                        getPendingCandidates().get(i).getCallData().setMessage(envelope.getCallData().getSessionId());
                        response.getCallData().setMessage(envelope.getCallData().getSessionId());
                        MessageSender.INSTANCE.sendObject(response);
                    }
                    // Cleared only after every send; if a send throws, the loop stops, the list is
                    // kept and the error is only logged.
                    INSTANCE.getPendingCandidates().clear();

                } catch (Exception e) {
                    Log.d(TAG, "error to process remote 100 trying received");
                }
                Log.d(TAG, "100 trying received");

            } else if (envelope.getCallData().getType().equalsIgnoreCase("180 ringing")) {
                try {
                    setCallStatus("Ringing");
                    Log.d(TAG, "180 ringing received");
                    // Other than VideoCallFragment and ScreenShareFragment, callUi is cast to
                    // VoiceCallFragment; a failing cast is caught below.
                    if(callUi instanceof VideoCallFragment){
                        ((VideoCallFragment)callUi).showCallStatus(ReveChatActivity.instance.activityContext.getString(StringIds.revechatsdk_webrtc_ringing_txt));
                    }else if(callUi instanceof ScreenShareFragment){
                        ((ScreenShareFragment)callUi).showCallStatus(ReveChatActivity.instance.activityContext.getString(StringIds.revechatsdk_webrtc_ringing_txt));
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
                    // The chat screen is shown first; callUi can be null when no call screen was
                    // set, and then no message is shown.
                    UiManager.INSTANCE.showChattingInterface();
                    if (callUi != null) {
                        if (callUi instanceof VideoCallFragment) {
                            ((VideoCallFragment) callUi).saveMessage(ReveChatActivity.instance.activityContext.getString(StringIds.revechatsdk_webrtc_agent_is_busy));
                        } else {
                            ((VoiceCallFragment) callUi).showMessage(ReveChatActivity.instance.activityContext.getString(StringIds.revechatsdk_webrtc_agent_is_busy));
                        }
                    }
                    releaseToneGenerator();
                    // The call is released before the busy tone starts, as the release stops any
                    // tone and resets the call originator.
                    int busyCallOriginator = getCallOriginator();
                    releaseResources();
                    if (busyCallOriginator == 0) {
                        // Busy tone only for originator 0, at volume 80 of 100, for 3000 ms.
                        toneGenerator = new ToneGenerator(AudioManager.STREAM_SYSTEM, 80);
                        toneGenerator.startTone(ToneGenerator.TONE_SUP_BUSY, 3000);
                    }

                } catch (Exception e) {
                    Log.d(TAG, "error to handle remote 486 busy message: " + e);
                }
            } else if (envelope.getCallData().getType().equalsIgnoreCase("invite")) {
                Log.d(TAG, "invite received");
                // Screen-share invites are always refused with a cancel; local resources are
                // released only while no call is running, whose resources are kept.
                if(envelope.getCallData().getMediaType().equalsIgnoreCase("screen")){
                    Log.d(TAG,envelope.getCallData().getSessionId());
                    Log.d(TAG,envelope.getCallData().getMediaType());

                    Envelope response = RequestBuilder.INSTANCE.createCancelRequest(envelope.getCallData().getCallerId(), envelope.getCallData().getSessionId());
                    MessageSender.INSTANCE.sendObject(response);
                    if (!isCallActive()) {
                        releaseResources();
                    }

                    return;
                }else {
                    // A second voice or video invite during a call gets a cancel and returns,
                    // leaving the current call and its state unchanged.
                    if (isCallActive()) {
                        Envelope response = RequestBuilder.INSTANCE.createCancelRequest(envelope.getCallData().getCallerId(), envelope.getCallData().getSessionId());
                        MessageSender.INSTANCE.sendObject(response);
                        return;
                    }
                }
                // For an accepted invite, originator, status, session and caller are recorded; the
                // media type is kept as given.
                setCallOriginator(1);
                setCallStatus("Incoming Call");
                this.setSessionId(envelope.getCallData().getSessionId());
                this.setCallerId(envelope.getCallData().getCallerId());
                this.setMediaType(envelope.getCallData().getMediaType());
                // Remote session description of the offer, answered once the call is accepted
                // on the incoming-call screen (UI message 16).
                pendingOfferSdp = envelope.getCallData().getDescription().getSdp();
                // Posting to the main handler hands over to the UI thread; this method returns
                // without answering, and negotiate later uses pendingOfferSdp.
                Message.obtain(ReveChatActivity.mainHandler, 16).sendToTarget();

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
                    Log.d(TAG, "this.getCallOriginator(): " + getCallOriginator());
                    // A cancel from the other side releases everything whatever the call state,
                    // after the rejection message has been shown.
                    releaseResources();
                } catch (Exception e) {
                    Log.d(TAG, "error to handle remote cancel message: " + e);
                }
                Log.d(TAG, "call canceled");
            } else if (envelope.getCallData().getType().equalsIgnoreCase("200 ok")) {
                Log.d(TAG, "200 ok received");
                try {
                    // contentType "sdp" is the answer to this side's invite, while "bye"
                    // acknowledges a bye; any other content type is ignored.
                    if (envelope.getCallData().getContentType().equalsIgnoreCase("sdp")) {
                        // Only an sdp answer marks the call as in progress. After that, later
                        // invites get refused and hangUp() sends end-call instead of cancel.
                        this.setInCall(true);
                        // Remote session description of the answer.
                        peerConnection.setRemoteDescription(sdpObserver, new SessionDescription(SessionDescription.Type.ANSWER, envelope.getCallData().getDescription().getSdp()));

                    } else if (envelope.getCallData().getContentType().equalsIgnoreCase("bye")) {
                        Log.d(TAG, "received 200 ok message against bye: ");
                        releaseResources();
                    }

                } catch (Exception e) {
                    Log.d(TAG, "error to process remote 200 ok message: " + e);
                }
            } else if (envelope.getCallData().getType().equalsIgnoreCase("bye")) {
                try {
                    // The ended message is shown before releaseResources, which leaves callUi set,
                    // and the chat screen is shown last.
                    if(callUi instanceof VideoCallFragment){
                        ((VideoCallFragment)callUi).saveMessage(getCallUi().getActivity().getString(StringIds.revechatsdk_video_call_ended));
                    }else if(callUi instanceof VoiceCallFragment){
                        ((VoiceCallFragment)callUi).showMessage(getCallUi().getActivity().getString(StringIds.revechatsdk_voice_call_ended));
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
                    for (CallData.Candidate candidate : envelope.getCallData().getIceInfo().getCandidates()) {
                        peerConnection.addIceCandidate(new IceCandidate(candidate.getSdpMid(), candidate.getSdpMLineIndex(), candidate.getCandidate()));
                    }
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

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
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

    public int getCallOriginator() {
        return callOriginator;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getMediaType() {
        return mediaType;
    }

    public String getCallerId() {
        return callerId;
    }


    /**
     * Returns the list itself, so additions and clears by callers change the queue that "100
     * trying" flushes.
     */
    public ArrayList<Envelope> getPendingCandidates() {
        return pendingCandidates;
    }

    public String getSessionId() {
        return sessionId;
    }

    public Fragment getCallUi() {
        return callUi;
    }

    /**
     * Stores the local user's display name for the call.
     */
    public void initialize(String displayName) {
        this.displayName = displayName;
    }

    /**
     * True while a peer connection with a local video track exists.
     */
    public boolean isCapturingLocalVideo() {
        return peerConnection != null && localVideoTrack != null;
    }

    public void setAudioPermission(boolean audioPermission) {
        this.audioPermission = audioPermission;
    }

    public void setCameraPermission(boolean cameraPermission) {
        this.cameraPermission = cameraPermission;
    }

    /**
     * Creates the peer connection with the local audio track, plus a video track for a video
     * call, and negotiates. A screen share negotiates once its screen track is added.
     */
    public void createPeerConnection(AudioSource audioSource) {
        // An empty ICE server list means the connection is given no STUN or TURN servers.
        // peerConnectionFactory must already be set, and mediaType must be set before this call
        // because it decides below which tracks are added.
        peerConnection = peerConnectionFactory.createPeerConnection(new ArrayList<PeerConnection.IceServer>(), peerObserver);
        localStream = peerConnectionFactory.createLocalMediaStream("stream");
        localAudioTrack = peerConnectionFactory.createAudioTrack("audio", audioSource);
        localStream.addTrack(localAudioTrack);
        if (mediaType.equalsIgnoreCase("video")) {
            // The false argument marks the source as not a screencast, which suits a camera track;
            // only mediaType "video" creates it.
            videoSource = peerConnectionFactory.createVideoSource(false);
            localVideoTrack = peerConnectionFactory.createVideoTrack("video", videoSource);
            localStream.addTrack(localVideoTrack);
        }
        peerConnection.addStream(localStream);
        if (!mediaType.equalsIgnoreCase("screen")) {
            negotiate();
        }
    }

    /**
     * An outgoing call creates its offer; an accepted incoming call applies the stored offer and
     * creates the answer. Both reach sendDescription through the SDP observer.
     */
    public void negotiate() {
        // Only an accepted invite sets originator 1; 0 for a call placed here, and -1 after reset,
        // both create an offer.
        if (getCallOriginator() == 1) {
            // The stored offer is applied before createAnswer, because an answer is created
            // against the current remote description.
            peerConnection.setRemoteDescription(sdpObserver, new SessionDescription(SessionDescription.Type.OFFER, pendingOfferSdp));
            peerConnection.createAnswer(sdpObserver, new MediaConstraints());
        } else {
            peerConnection.createOffer(sdpObserver, new MediaConstraints());
        }
    }

    /**
     * Sends a local offer as "invite", or a local answer as "200 ok", which puts the call in
     * progress.
     */
    void sendDescription(SessionDescription sdp) {
        // Any type other than OFFER, such as ANSWER, is sent with action "200 ok".
        boolean offer = sdp.type == SessionDescription.Type.OFFER;
        Envelope<CallData> envelope = createCallEnvelope(offer ? "invite" : "200 ok");
        envelope.getPayload().setContentType("sdp");
        // canonicalForm gives the lowercase type name, for example "offer" or "answer", stored
        // next to the raw SDP text.
        envelope.getPayload().setDescription(new CallData.Description(sdp.type.canonicalForm(), sdp.description));
        if (!offer) {
            // The answering side counts as in call once it sends its answer; the offering side
            // does so only when the "200 ok" with sdp arrives in handleCallMessage.
            setInCall(true);
        }
        MessageSender.INSTANCE.sendObject(envelope);
    }

    /**
     * Sends a local ICE candidate. Until "100 trying" brings the session id it waits in
     * pendingCandidates.
     */
    void sendIceCandidate(IceCandidate candidate) {
        Envelope<CallData> envelope = createCallEnvelope("candidate");
        CallData.IceInfo iceInfo = new CallData.IceInfo();
        iceInfo.getCandidates().add(new CallData.Candidate(candidate.sdpMid, candidate.sdpMLineIndex, candidate.sdp));
        envelope.getPayload().setIceInfo(iceInfo);
        // The isEmpty test relies on sessionId never being null; reset() sets it to empty, so
        // candidates gathered after a reset are queued again.
        if (getSessionId().isEmpty()) {
            getPendingCandidates().add(envelope);
        } else {
            MessageSender.INSTANCE.sendObject(envelope);
        }
    }

    /**
     * Envelope of this call with the given action, to the caller of an incoming call or else to
     * the agent, from this session.
     */
    private Envelope<CallData> createCallEnvelope(String action) {
        // Example: after an accepted invite, originator 1, messages go to the stored callerId; for
        // a call placed here, 0, or with no call, -1, they go to the stored agent id.
        String to = getCallOriginator() == 1 ? callerId : ChatPreferences.INSTANCE.getAgentId();
        String from = SessionHolder.getSession().getFrom();
        CallData request = new CallData();
        request.setAction(action);
        request.setSessionId(sessionId);
        request.setFrom(from);
        request.setTo(to);
        request.setAccount(ChatConfig.INSTANCE.getAccount());
        // The payload's callerId is always this side's sender id, whichever side started the call.
        request.setCallerId(from);
        request.setMediaType(mediaType);
        Envelope<CallData> envelope = new Envelope<CallData>();
        envelope.setTo(to);
        envelope.setFrom(from);
        envelope.setPayload(request);
        return envelope;
    }

    /**
     * Sends end-call while a call is running, otherwise cancel, using the stored agent id and
     * session id. If building or sending throws, releaseResources() is skipped.
     */
    public void hangUp() {
        try {
            Log.d(TAG, "isWebRTCCallRunning: " + this.isCallRunning());

            Envelope response;
            // isCallRunning reads the same inCall flag as isCallActive. Example: after an answer,
            // inCall is true and end-call is sent; while an outgoing invite is still ringing it is
            // false, so any tone is released and cancel is sent.
            if (this.isCallRunning()) {
                response = requestBuilder.createEndCallRequest(ChatPreferences.INSTANCE.getAgentId(), this.getSessionId());
                MessageSender.INSTANCE.sendObject(response);
            } else {
                releaseToneGenerator();
                response = requestBuilder.createCancelRequest(ChatPreferences.INSTANCE.getAgentId(), this.getSessionId());
                MessageSender.INSTANCE.sendObject(response);
            }
            releaseResources();
        } catch (Exception e) {
            Log.d(TAG, "hangup call when app removed from recent list: " + e);
        }
    }

    /**
     * Same flag as isCallRunning; setInCall sets it and reset() clears it.
     */
    public boolean isCallActive() {
        return this.inCall;
    }

    public boolean isCallRunning() {
        return this.inCall;
    }

    /**
     * Does nothing when no generator exists; the field is nulled after release, so calling again
     * is a no-op, and errors from stop or release are only logged.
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
     * Stops the player and ringtone but releases neither, and either may be null; only ones still
     * playing are stopped.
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
     * Teardown order: audio back to normal mode with the speaker off, ringing and tones stopped,
     * video source disposed, local stream detached, connection closed, then reset(). An exception
     * at any step skips the remaining steps, including reset(), and is only logged.
     */
    public void releaseResources() {
        try {
            Log.d(TAG, "calling releaseResource");
            // The audio service is fetched from the stored activity context on each call, so that
            // context must exist when a call is released.
            audioManager = (AudioManager) ReveChatActivity.instance.activityContext.getSystemService(Context.AUDIO_SERVICE);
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
            // The video source is disposed first, then the peer connection and stream.
            if (videoSource != null) {
                videoSource.dispose();
                videoSource = null;
            }
            // With a connection, the whole local stream is removed from it; without one, a single
            // track is taken off the stream, the audio track when present, else the video track.
            if (peerConnection != null && localStream != null) {
                {
                    Log.d(TAG, "calling releaseResource3");

                    peerConnection.removeStream(localStream);
                }
            } else if (localStream != null) {
                if (localAudioTrack != null) {
                    localStream.removeTrack(localAudioTrack);
                } else if (localVideoTrack != null) {
                    localStream.removeTrack(localVideoTrack);
                }
            }

            // The peer connection is closed, then the call state is reset.
            if (peerConnection != null) {
                peerConnection.close();
            }
            reset();
        } catch (Exception e) {
            Log.d(TAG, "releaseResource: hangup call when app removed from recent list: " + e);
        }
    }

    /**
     * Clears call identity and flags. toneGenerator is only nulled, not released, so release it
     * first. pendingCandidates, callUi, videoEnabled, ringing, dialedNumber and pendingOfferSdp
     * are left as they are; isReady ends false though it starts true.
     */
    public void reset() {
        this.callerId = "";
        this.mediaType = "";
        this.sessionId = "";
        this.displayName = "";
        this.callDuration = "00:00:00";
        this.callOriginator = -1;
        this.toneGenerator = null;
        remoteStream = null;

        // Only the reference is dropped here; releaseResources closes the connection just before
        // calling reset.
        peerConnection = null;

        callStatus = "Disconnected";

        inCall = false;
        isMuted = false;
        isReady = false;

        // Ringtones are stopped after every field has been cleared.
        stopRingtones();

        Log.d(TAG, "calling reset>");

    }
}
