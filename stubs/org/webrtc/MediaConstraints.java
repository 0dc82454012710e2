// Stand-in for the WebRTC Android library (org.webrtc): only what this project calls.
package org.webrtc;

/** Constraints for offers, answers and sources; the project sets none. */
public class MediaConstraints {
}
