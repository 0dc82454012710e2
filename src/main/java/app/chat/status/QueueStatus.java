/*
 * Queue states, adding QUEUE to some of ChatStatus's values.
 */
package app.chat.status;

public enum QueueStatus {
    IDLE,
    INITIATE,
    CHATTING,
    QUEUE, FEEDBACK;
}
