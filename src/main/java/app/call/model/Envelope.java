package app.call.model;

import app.chat.json.JsonMapper;

/**
 * Call signalling frame (type 256): sender, receiver and a payload. A frame parsed as a raw
 * Envelope holds its payload as a plain JSON map, which getCallData() turns into a CallData.
 */
public class Envelope<T> {
    /**
     * Fixed at 256 with no setter, so every envelope carries this frame type.
     */
    private int type = 256;
    private String to;
    private String from;
    private T payload;

    public int getType() {
        return type;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public T getPayload() {
        return payload;
    }

    public void setPayload(T payload) {
        this.payload = payload;
    }

    /**
     * The payload as call data. A parsed map is converted once and kept, so later setters on the
     * result change this envelope's payload.
     */
    @SuppressWarnings("unchecked")
    public CallData getCallData() {
        // A null payload stays null and null is returned. The round trip goes through JSON text,
        // so any payload JsonMapper can write is converted.
        if (payload != null && !(payload instanceof CallData)) {
            payload = (T) JsonMapper.INSTANCE.fromJson(JsonMapper.INSTANCE.toJson(payload), CallData.class);
        }
        return (CallData) payload;
    }
}
