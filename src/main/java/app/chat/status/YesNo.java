/*
 * Two-valued answer type with constants YES and NO.
 */
package app.chat.status;

public enum YesNo {
    YES, NO;
}
