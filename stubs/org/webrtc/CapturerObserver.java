// Stand-in for the WebRTC Android library (org.webrtc): only what this project calls.
package org.webrtc;

/** What a VideoCapturer reports to its source. */
public interface CapturerObserver {
    void onCapturerStarted(boolean success);

    void onCapturerStopped();
}
