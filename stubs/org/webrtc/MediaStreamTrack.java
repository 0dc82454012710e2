// Stand-in for the WebRTC Android library (org.webrtc): only what this project calls.
package org.webrtc;

/** A track with an enabled flag; no media flows. */
public class MediaStreamTrack {
    private boolean enabled = true;

    MediaStreamTrack() {
    }

    public boolean enabled() {
        return enabled;
    }

    public boolean setEnabled(boolean enable) {
        enabled = enable;
        return true;
    }
}
