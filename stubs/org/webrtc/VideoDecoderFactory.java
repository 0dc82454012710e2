// Stand-in for the WebRTC Android library (org.webrtc): only what this project calls.
package org.webrtc;

/** Video decoder factory handed to the PeerConnectionFactory builder. */
public interface VideoDecoderFactory {
}
