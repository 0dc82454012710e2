// Stand-in for the WebRTC Android library (org.webrtc): only what this project calls.
package org.webrtc;

/** Audio track made by PeerConnectionFactory.createAudioTrack. */
public class AudioTrack extends MediaStreamTrack {
    AudioTrack() {
    }
}
