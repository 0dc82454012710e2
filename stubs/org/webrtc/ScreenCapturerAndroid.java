// Stand-in for the WebRTC Android library (org.webrtc): only what this project calls.
package org.webrtc;

import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjection;

/** Screen capturer built from the MediaProjection permission result; captures nothing. */
public class ScreenCapturerAndroid implements VideoCapturer {
    private final Intent mediaProjectionPermissionResultData;
    private final MediaProjection.Callback mediaProjectionCallback;
    private CapturerObserver capturerObserver;
    private boolean started;

    public ScreenCapturerAndroid(Intent mediaProjectionPermissionResultData, MediaProjection.Callback mediaProjectionCallback) {
        this.mediaProjectionPermissionResultData = mediaProjectionPermissionResultData;
        this.mediaProjectionCallback = mediaProjectionCallback;
    }

    @Override
    public void initialize(SurfaceTextureHelper surfaceTextureHelper, Context context, CapturerObserver capturerObserver) {
        this.capturerObserver = capturerObserver;
    }

    @Override
    public void startCapture(int width, int height, int framerate) {
        // No MediaProjection or virtual display is made, and the size and frame rate are dropped,
        // unlike the library.
        started = true;
        if (capturerObserver != null) {
            capturerObserver.onCapturerStarted(true);
        }
    }

    /** Stops capture and tells the projection callback it has ended. */
    @Override
    public void stopCapture() {
        if (!started) {
            return;
        }
        started = false;
        if (capturerObserver != null) {
            capturerObserver.onCapturerStopped();
        }
        mediaProjectionCallback.onStop();
    }

    @Override
    public void dispose() {
        stopCapture();
    }

    @Override
    public boolean isScreencast() {
        return true;
    }
}
