// Stand-in for the WebRTC Android library (org.webrtc): only what this project calls.
package org.webrtc;

/** Default decoder factory; holds nothing. */
public class DefaultVideoDecoderFactory implements VideoDecoderFactory {
    public DefaultVideoDecoderFactory(EglBase.Context eglContext) {
    }
}
