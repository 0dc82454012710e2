package com.elvalio.revechatsdk.ui;

/**
 * Plain holder for a chat entry: body, time and type are fixed at construction, while peer id and
 * peer name can be set later.
 */
public class ChatItem {
    private final String body;
    private final long time;
    private final int type;
    private String peerId;
    private String peerName;

    public ChatItem(String body, long time, int type) {
        this.body = body;
        this.time = time;
        this.type = type;
    }

    public String getBody() {
        return body;
    }

    public void setPeerId(String peerId) {
        this.peerId = peerId;
    }

    public long getTime() {
        return time;
    }

    public void setPeerName(String peerName) {
        this.peerName = peerName;
    }

    /**
     * The int type is widened to long on return.
     */
    public long getType() {
        return type;
    }

    public String getPeerId() {
        return peerId;
    }

    public String getPeerName() {
        return peerName;
    }
}
