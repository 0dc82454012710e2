/*
 * Two values marking the login state as in or out.
 */
package app.chat.status;

public enum LoginStatus {
    LOGGED_IN, LOGGED_OUT;
}
