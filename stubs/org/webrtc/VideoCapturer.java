// Stand-in for the WebRTC Android library (org.webrtc): only what this project calls.
package org.webrtc;

import android.content.Context;

/** A source of video frames (camera or screen). */
public interface VideoCapturer {
    void initialize(SurfaceTextureHelper surfaceTextureHelper, Context context, CapturerObserver capturerObserver);

    /**
     * Lacks WebRTC's changeCaptureFormat.
     */
    void startCapture(int width, int height, int framerate);

    void stopCapture() throws InterruptedException;

    void dispose();

    boolean isScreencast();
}
