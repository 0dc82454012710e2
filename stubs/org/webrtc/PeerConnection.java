// Stand-in for the WebRTC Android library (org.webrtc): only what this project calls.
package org.webrtc;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * One call leg. Offers and answers are plain SDP text with one media line per kind of local track.
 * Results go to the SdpObserver at once, on the calling thread. After setLocalDescription one local
 * host candidate goes to the Observer; once both descriptions are set the connection reports
 * CONNECTED. No media moves.
 */
public class PeerConnection {
    /** ICE connection states. */
    public enum IceConnectionState {
        NEW, CHECKING, CONNECTED, COMPLETED, FAILED, DISCONNECTED, CLOSED
    }

    /** Overall connection states. */
    public enum PeerConnectionState {
        NEW, CONNECTING, CONNECTED, DISCONNECTED, FAILED, CLOSED
    }

    /** A STUN/TURN server entry. */
    public static class IceServer {
        public final String uri;

        public IceServer(String uri) {
            this.uri = uri;
        }
    }

    /** Events of a peer connection. */
    public interface Observer {
        void onIceCandidate(IceCandidate candidate);

        void onIceConnectionChange(IceConnectionState newState);

        void onConnectionChange(PeerConnectionState newState);

        void onAddStream(MediaStream stream);
    }

    private final Observer observer;
    private final List<MediaStream> localStreams = new ArrayList<>();
    private final List<IceCandidate> remoteCandidates = new ArrayList<>();
    private final String hostName = UUID.randomUUID() + ".local";
    private SessionDescription localDescription;
    private SessionDescription remoteDescription;
    private MediaStream remoteStream;
    private IceConnectionState iceConnectionState = IceConnectionState.NEW;
    private PeerConnectionState connectionState = PeerConnectionState.NEW;

    PeerConnection(Observer observer) {
        this.observer = observer;
    }

    public boolean addStream(MediaStream stream) {
        return localStreams.add(stream);
    }

    public void removeStream(MediaStream stream) {
        localStreams.remove(stream);
    }

    /**
     * The constraints are ignored here, while the library lets them shape the offer, for example
     * to receive media without sending any.
     */
    public void createOffer(SdpObserver sdpObserver, MediaConstraints constraints) {
        sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.OFFER, buildSdp()));
    }

    public void createAnswer(SdpObserver sdpObserver, MediaConstraints constraints) {
        if (remoteDescription == null) {
            sdpObserver.onCreateFailure("no remote offer");
            return;
        }
        sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.ANSWER, buildSdp()));
    }

    public void setLocalDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        localDescription = sdp;
        sdpObserver.onSetSuccess();
        observer.onIceCandidate(new IceCandidate("0", 0,
                "candidate:1 1 udp 2122260223 " + hostName + " 9 typ host"));
        updateState();
    }

    public void setRemoteDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        remoteDescription = sdp;
        sdpObserver.onSetSuccess();
        if (remoteStream == null && sdp.description != null) {
            remoteStream = new MediaStream();
            if (sdp.description.contains("m=audio")) {
                remoteStream.addTrack(new AudioTrack());
            }
            if (sdp.description.contains("m=video")) {
                remoteStream.addTrack(new VideoTrack());
            }
            observer.onAddStream(remoteStream);
        }
        updateState();
    }

    /**
     * Always returns true, even before a remote description is set, and the stored candidates are
     * never read; the library rejects a candidate in that case and returns false.
     */
    public boolean addIceCandidate(IceCandidate candidate) {
        return remoteCandidates.add(candidate);
    }

    public void close() {
        if (connectionState == PeerConnectionState.CLOSED) {
            return;
        }
        iceConnectionState = IceConnectionState.CLOSED;
        connectionState = PeerConnectionState.CLOSED;
        observer.onIceConnectionChange(iceConnectionState);
        observer.onConnectionChange(connectionState);
    }

    /** Reports CONNECTED the first time both descriptions are present. */
    private void updateState() {
        // Jumps from CHECKING to CONNECTED without checking any candidate pair, and the overall
        // state skips CONNECTING, which the library reports before CONNECTED.
        if (localDescription != null && remoteDescription != null
                && iceConnectionState == IceConnectionState.NEW) {
            iceConnectionState = IceConnectionState.CHECKING;
            observer.onIceConnectionChange(iceConnectionState);
            iceConnectionState = IceConnectionState.CONNECTED;
            observer.onIceConnectionChange(iceConnectionState);
            connectionState = PeerConnectionState.CONNECTED;
            observer.onConnectionChange(connectionState);
        }
    }

    private String buildSdp() {
        boolean audio = false;
        boolean video = false;
        for (MediaStream stream : localStreams) {
            audio |= !stream.audioTracks.isEmpty();
            video |= !stream.videoTracks.isEmpty();
        }
        StringBuilder sdp = new StringBuilder();
        // The text has no ice-ufrag, ice-pwd or fingerprint lines, which SDP made by the library
        // always carries.
        sdp.append("v=0\r\n")
                .append("o=- ").append(Math.abs(hostName.hashCode())).append(" 2 IN IP4 ").append(hostName).append("\r\n")
                .append("s=-\r\n")
                .append("t=0 0\r\n");
        int mid = 0;
        if (audio) {
            sdp.append("m=audio 9 UDP/TLS/RTP/SAVPF 111\r\n")
                    .append("a=mid:").append(mid++).append("\r\n")
                    .append("a=sendrecv\r\n")
                    .append("a=rtpmap:111 opus/48000/2\r\n");
        }
        if (video) {
            sdp.append("m=video 9 UDP/TLS/RTP/SAVPF 96\r\n")
                    .append("a=mid:").append(mid).append("\r\n")
                    .append("a=sendrecv\r\n")
                    .append("a=rtpmap:96 VP8/90000\r\n");
        }
        return sdp.toString();
    }
}
