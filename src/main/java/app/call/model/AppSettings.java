/*
 * Holds a user's chat session settings: account id, domain and user id are fixed once the nested
 * builder calls build(), while caller and agent names, queue and login status, a message and the
 * server-assigned sender id are changed later through setters. Status starts IDLE and login state
 * LOGGED_OUT, and the other mutable fields start null.
 */
package app.call.model;

import app.chat.status.LoginStatus;
import app.chat.status.QueueStatus;

public class AppSettings {
    private final String accountId;
    private final String domain;
    private final String userId;
    private String callerName;
    private String agentName;
    private QueueStatus status = QueueStatus.IDLE;
    private LoginStatus loginState = LoginStatus.LOGGED_OUT;
    private String message;
    private String from;


    /**
     * Private, so instances come only from CallInfoBuilder.build(); any builder field left unset
     * arrives here as null and stays null, since the three fields are final.
     */
    private AppSettings(CallInfoBuilder callInfoBuilder) {
        this.accountId = callInfoBuilder.accountId;
        this.domain = callInfoBuilder.domain;
        this.userId = callInfoBuilder.userId;
        this.message = null;
    }


    public String getUserId() {
        return this.userId;
    }


    /**
     * No check is made on the value, so passing null replaces the LOGGED_OUT default with null.
     */
    public void setLoginState(LoginStatus loginState) {
        this.loginState = loginState;
    }

    public void setStatus(QueueStatus status) {
        this.status = status;
    }


    public void setCallerName(String callerName) {
        this.callerName = callerName;
    }


    public String getDomain() {
        return this.domain;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public LoginStatus getLoginState() {
        return loginState;
    }

    public void setAgentName(String agentName) {
        this.agentName = agentName;
    }


    public String getAccountId() {
        return accountId;
    }

    public String getCallerName() {
        return callerName;
    }

    public String getMessage() {
        return this.message;
    }

    public String getAgentName() {
        return agentName;
    }

    public QueueStatus getStatus() {
        return status;
    }

    /**
     * Sender id the server assigned in the login reply; null until then.
     */
    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }
    
    /**
     * Setters return the builder itself for chaining, and each build() call makes a new
     * AppSettings from the values held at that moment, so one builder can yield several objects.
     */
    public static class CallInfoBuilder {
        private String accountId;
        private String domain;
        private String userId;



        public CallInfoBuilder setDomain(String domain) {
            this.domain = domain;
            return this;
        }


        public AppSettings build() {
            return new AppSettings(this);
        }

        public CallInfoBuilder setAccountId(String accountId) {
            this.accountId = accountId;
            return this;
        }

        public CallInfoBuilder setUserId(String userId) {
            this.userId = userId;
            return this;
        }
    }

}
