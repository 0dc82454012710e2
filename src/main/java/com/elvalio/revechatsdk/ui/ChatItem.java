package com.elvalio.revechatsdk.ui;

/**
 * Plain holder for a chat entry: body, time and type are fixed at construction, while label and
 * detail can be set later.
 */
public class ChatItem {
    private final String body;
    private final long time;
    private final int type;
    private String label;
    private String detail;

    public ChatItem(String body, long time, int type) {
        this.body = body;
        this.time = time;
        this.type = type;
    }

    public String getBody() {
        return body;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public long getTime() {
        return time;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    /**
     * The int type is widened to long on return.
     */
    public long getType() {
        return type;
    }

    public String getLabel() {
        return label;
    }

    public String getDetail() {
        return detail;
    }
}
