package app.call.webrtc;

import android.util.Log;

import org.webrtc.IceCandidate;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;

// Peer connection observer bound to the call handler.
class PeerObserverAdapter implements PeerConnection.Observer {
    final CallManager handler;

    /**
     * Stores the given holder; CallManager creates one bound to itself.
     */
    PeerObserverAdapter(CallManager handler) {
        this.handler = handler;
    }

    /**
     * Local candidates go to the remote side through the holder.
     */
    @Override
    public void onIceCandidate(IceCandidate candidate) {
        handler.sendIceCandidate(candidate);
    }

    @Override
    public void onIceConnectionChange(PeerConnection.IceConnectionState newState) {
        Log.d("PeerObserverAdapter", "ice connection state: " + newState);
    }

    @Override
    public void onConnectionChange(PeerConnection.PeerConnectionState newState) {
        Log.d("PeerObserverAdapter", "connection state: " + newState);
    }

    @Override
    public void onAddStream(MediaStream stream) {
        handler.remoteStream = stream;
    }

}
