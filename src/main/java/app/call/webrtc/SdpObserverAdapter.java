package app.call.webrtc;

import android.util.Log;

import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;

// Observer bound to the call handler.
class SdpObserverAdapter implements SdpObserver {
    final CallManager handler;

    /**
     * Keeps the holder it was created with; CallManager passes itself.
     */
    SdpObserverAdapter(CallManager handler) {
        this.handler = handler;
    }

    /**
     * A created offer or answer is sent, then applied as the local description.
     */
    @Override
    public void onCreateSuccess(SessionDescription sdp) {
        handler.sendDescription(sdp);
        handler.peerConnection.setLocalDescription(this, sdp);
    }

    @Override
    public void onSetSuccess() {
        Log.d("SdpObserverAdapter", "description set");
    }

    @Override
    public void onCreateFailure(String error) {
        Log.d("SdpObserverAdapter", "create description failed: " + error);
    }

}
