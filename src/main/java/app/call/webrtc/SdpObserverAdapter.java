package app.call.webrtc;

import org.webrtc.ha;

// Observer bound to the call handler.
class SdpObserverAdapter implements ha {
    final CaptureHolder handler;

    /**
     * Keeps the holder it was created with; CaptureHolder passes itself.
     */
    SdpObserverAdapter(CaptureHolder handler) {
        this.handler = handler;
    }

}
