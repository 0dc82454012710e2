// Stand-in for the WebRTC Android library (org.webrtc): only what this project calls.
package org.webrtc;

/** Audio source made by PeerConnectionFactory.createAudioSource; produces nothing. */
public class AudioSource {
    AudioSource() {
    }
}
