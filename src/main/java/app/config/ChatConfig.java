package app.config;

/**
 * Process-wide holder for chat session settings and status flags; the enum form gives exactly one
 * shared instance.
 */
public enum ChatConfig {
    INSTANCE;

    // Connection related
    String sessionToken;
    /**
     * Only stored and returned here; nothing in this holder limits its range.
     */
    int pingCount;
    int retryCount;
    
    // User details
    String userName;

    // status
    boolean connected;
    /**
     * The three status flags are set independently, and no setter here keeps them consistent with
     * each other.
     */
    boolean loggedIn;
    boolean active;

    public void setPingCount(int pingCount) {
        this.pingCount = pingCount;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public void setActive(boolean active) { this.active = active; }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public int getPingCount() {
        return pingCount;
    }


    public int getRetryCount() {
        return retryCount;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public boolean isConnected() {
        return connected;
    }

}
