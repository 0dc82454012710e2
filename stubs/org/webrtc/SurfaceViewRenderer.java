// Stand-in for the WebRTC Android library (org.webrtc): only what this project calls.
package org.webrtc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** Video view; a plain View that keeps its settings and draws nothing. */
public class SurfaceViewRenderer extends View implements VideoSink {
    private RendererCommon.ScalingType scalingType = RendererCommon.ScalingType.SCALE_ASPECT_BALANCED;
    private boolean initialized;

    public SurfaceViewRenderer(Context context) {
        super(context);
    }

    public SurfaceViewRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents rendererEvents) {
        initialized = true;
    }

    public void setScalingType(RendererCommon.ScalingType scalingType) {
        this.scalingType = scalingType;
    }

    public void setEnableHardwareScaler(boolean enabled) {
    }

    /**
     * In WebRTC this is a SurfaceView layering call; ignored here.
     */
    public void setZOrderMediaOverlay(boolean isMediaOverlay) {
    }
}
