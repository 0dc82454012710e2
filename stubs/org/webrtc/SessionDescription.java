// Stand-in for the WebRTC Android library (org.webrtc): only what this project calls.
package org.webrtc;

import java.util.Locale;

/** An offer or answer: its type and its SDP text. */
public class SessionDescription {
    /** Kind of description; canonicalForm() gives "offer" / "pranswer" / "answer". */
    public enum Type {
        OFFER, PRANSWER, ANSWER;

        public String canonicalForm() {
            return name().toLowerCase(Locale.US);
        }
    }

    public final Type type;
    public final String description;

    public SessionDescription(Type type, String description) {
        this.type = type;
        this.description = description;
    }
}
