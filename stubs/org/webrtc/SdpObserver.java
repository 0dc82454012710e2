// Stand-in for the WebRTC Android library (org.webrtc): only what this project calls.
package org.webrtc;

/** Receives the results of creating and applying session descriptions. */
public interface SdpObserver {
    void onCreateSuccess(SessionDescription sdp);

    void onSetSuccess();

    /**
     * WebRTC's real interface also declares onSetFailure.
     */
    void onCreateFailure(String error);
}
