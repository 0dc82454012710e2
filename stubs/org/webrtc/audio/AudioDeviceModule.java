// Stand-in for the WebRTC Android library (org.webrtc.audio): only what this project calls.
package org.webrtc.audio;

/** Audio input/output used by a PeerConnectionFactory. */
public interface AudioDeviceModule {
    void release();
}
