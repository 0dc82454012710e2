package app.chat.status;

/**
 * Chat session states, set through ChatState.
 */
public enum ChatStatus {
    IDLE,
    INITIATE,
    CHATTING,
    TRANSFER,
    BUSY,
    FEEDBACK,
    END;
}
