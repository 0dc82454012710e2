// Stand-in for the WebRTC Android library (org.webrtc): only what this project calls.
package org.webrtc;

/** Video track made by PeerConnectionFactory.createVideoTrack. */
public class VideoTrack extends MediaStreamTrack {
    VideoTrack() {
    }
}
