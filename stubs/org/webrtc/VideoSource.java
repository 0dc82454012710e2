// Stand-in for the WebRTC Android library (org.webrtc): only what this project calls.
package org.webrtc;

/** Video source made by PeerConnectionFactory.createVideoSource; frames are not carried. */
public class VideoSource {
    private final boolean isScreencast;

    VideoSource(boolean isScreencast) {
        this.isScreencast = isScreencast;
    }

    public boolean isScreencast() {
        return isScreencast;
    }

    /** Observer a capturer reports its start and stop to. */
    public CapturerObserver getCapturerObserver() {
        // Returns a new do-nothing observer per call, unlike WebRTC.
        return new CapturerObserver() {
            @Override
            public void onCapturerStarted(boolean success) {
            }

            @Override
            public void onCapturerStopped() {
            }
        };
    }

    public void dispose() {
    }
}
