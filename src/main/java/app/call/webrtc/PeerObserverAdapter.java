package app.call.webrtc;

import org.webrtc.PeerConnection;

// Peer connection observer bound to the call handler.
class PeerObserverAdapter implements PeerConnection.a_2 {
    final CaptureHolder handler;

    /**
     * Stores the given holder; CaptureHolder creates one bound to itself.
     */
    PeerObserverAdapter(CaptureHolder handler) {
        this.handler = handler;
    }

}
