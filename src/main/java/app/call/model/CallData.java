/*
 * Holds one call signalling message as plain fields that callers fill with setters and read with
 * getters, and Envelope.getCallData builds one from a frame's payload map through JsonMapper.
 * Description and Candidate take their values only in their constructors and offer no setters,
 * while IceInfo collects candidates in a list that it hands out directly. No field is checked or
 * given a default apart from that list, so on a new CallData every string, the description and the
 * ICE info are null.
 */
package app.call.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Call signalling payload. "type" is the action ("invite", "100 trying", "180 ringing",
 * "486 busy", "cancel", "200 ok", "bye", "candidate"); an sdp payload carries a description, a
 * candidate payload its ICE candidates.
 */
public class CallData {
    /**
     * Holds the action; setAction writes it and getType reads it, so this one field has a setter
     * and a getter with different names.
     */
    private String type;
    private String sessionId;
    private String from;
    private String to;
    private String account;
    private String reason;
    private String callerId;
    private String mediaType;
    private String contentType;
    private String message;
    /**
     * Null until setDescription is called, so a reader must check it before asking for the sdp
     * text.
     */
    private Description description;
    private IceInfo iceInfo;

    /**
     * Offer or answer: "type" is "offer" / "answer", "sdp" the session description text.
     */
    public static class Description {
        private String type;
        private String sdp;

        /**
         * The constructor is the only place either value is set, so an offer or answer cannot
         * change once built.
         */
        public Description(String type, String sdp) {
            this.type = type;
            this.sdp = sdp;
        }

        public String getType() {
            return type;
        }

        public String getSdp() {
            return sdp;
        }
    }

    /**
     * The ICE candidates of one candidate payload.
     */
    public static class IceInfo {
        /**
         * A new IceInfo starts with an empty, mutable list, so a fresh one has no candidates
         * rather than a null list.
         */
        private List<Candidate> candidates = new ArrayList<>();

        /**
         * Returns the list itself, not a copy, so callers add candidates to this IceInfo through
         * it.
         */
        public List<Candidate> getCandidates() {
            return candidates;
        }
    }

    /**
     * One ICE candidate: media id, media line index and the candidate line.
     */
    public static class Candidate {
        private String sdpMid;
        /**
         * A primitive, so unlike sdpMid it is never null.
         */
        private int sdpMLineIndex;
        private String candidate;

        public Candidate(String sdpMid, int sdpMLineIndex, String candidate) {
            this.sdpMid = sdpMid;
            this.sdpMLineIndex = sdpMLineIndex;
            this.candidate = candidate;
        }

        public String getSdpMid() {
            return sdpMid;
        }

        public int getSdpMLineIndex() {
            return sdpMLineIndex;
        }

        public String getCandidate() {
            return candidate;
        }
    }

    /**
     * Writes the type field that getType returns.
     */
    public void setAction(String action) {
        this.type = action;
    }

    public String getType() {
        return type;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getCallerId() {
        return callerId;
    }

    public void setCallerId(String callerId) {
        this.callerId = callerId;
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Description getDescription() {
        return description;
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    public IceInfo getIceInfo() {
        return iceInfo;
    }

    public void setIceInfo(IceInfo iceInfo) {
        this.iceInfo = iceInfo;
    }
}
