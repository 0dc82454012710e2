// Stand-in for the WebRTC Android library (org.webrtc): only what this project calls.
package org.webrtc;

/** Renderer types shared by the video views. */
public class RendererCommon {
    /** How a frame is fitted into the view. */
    public enum ScalingType {
        SCALE_ASPECT_FIT, SCALE_ASPECT_FILL, SCALE_ASPECT_BALANCED
    }

    /** Render events; callers may pass null. */
    public interface RendererEvents {
    }
}
