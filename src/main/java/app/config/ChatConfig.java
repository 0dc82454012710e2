package app.config;

/**
 * Process-wide holder for chat session settings and feature flags; the enum form gives exactly one
 * shared instance.
 */
public enum ChatConfig {
    INSTANCE;

    // Connection related
    String account;
    /**
     * Only stored and returned here; nothing in this holder limits its range.
     */
    int avgQueueTime;
    int retryCount;
    
    // Queue message template
    String queueMessage;

    // widget features
    boolean voiceEnabled;
    /**
     * The three feature flags are set independently, and no setter here keeps them consistent with
     * each other.
     */
    boolean videoEnabled;
    boolean screenShareEnabled;

    public void setAvgQueueTime(int avgQueueTime) {
        this.avgQueueTime = avgQueueTime;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setScreenShareEnabled(boolean screenShareEnabled) { this.screenShareEnabled = screenShareEnabled; }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setQueueMessage(String queueMessage) {
        this.queueMessage = queueMessage;
    }

    public void setVideoEnabled(boolean videoEnabled) {
        this.videoEnabled = videoEnabled;
    }

    public void setVoiceEnabled(boolean voiceEnabled) {
        this.voiceEnabled = voiceEnabled;
    }

    public String getAccount() {
        return account;
    }

    public int getAvgQueueTime() {
        return avgQueueTime;
    }


    public int getRetryCount() {
        return retryCount;
    }

    public String getQueueMessage() {
        return queueMessage;
    }

    public boolean isScreenShareEnabled() {
        return screenShareEnabled;
    }

    public boolean isVideoEnabled() {
        return videoEnabled;
    }

    public boolean isVoiceEnabled() {
        return voiceEnabled;
    }

}
