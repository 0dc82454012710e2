// Stand-in for the WebRTC Android library (org.webrtc): only what this project calls.
package org.webrtc;

/** Something video frames can be drawn to; frames are not carried by this stand-in. */
public interface VideoSink {
}
