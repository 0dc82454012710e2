/*
 * Reacts to chat session responses according to their chatSession value. handleChatSessionResponse
 * picks one private handler per value, and each handler sets ChatState's status and shows a view
 * through UiManager. "accepted" also stores the agent's id, name and picture in ChatPreferences,
 * which later outgoing requests use. "feedback" and "end" both lead to the feedback form, and
 * unknown values are ignored.
 */
package app.chat.response;

import app.chat.status.ChatStatus;
import app.message.ChatSessionInfo;
import app.session.ChatState;
import app.session.ChatPreferences;
import com.elvalio.revechatsdk.ui.UiManager;

public enum ChatSessionHandler {

    INSTANCE;


    private void handleAccepted(ChatSessionInfo chatSessionInfo) {
        ChatState.INSTANCE.setStatus(ChatStatus.CHATTING);
        // From becomes the agent id that RequestBuilder uses as recipient for messages, typing and
        // feedback.
        ChatPreferences.INSTANCE.setAgentId(chatSessionInfo.getFrom());

        ChatPreferences.INSTANCE.setAgentName(chatSessionInfo.getName());
        ChatPreferences.INSTANCE.setAgentPictureUrl(chatSessionInfo.getProfilePictureUrl());
        UiManager.INSTANCE.showChattingView();
    }

    private void handleBusy(ChatSessionInfo chatSessionInfo) {
        // Same rule as the queue case in AgentStatusHandler: -1 gives IDLE, any other position
        // BUSY.
        int index = chatSessionInfo.getQueue();
        if (index == -1) {
            ChatState.INSTANCE.setStatus(ChatStatus.IDLE);
        } else {
            ChatState.INSTANCE.setStatus(ChatStatus.BUSY);
        }
        ChatState.INSTANCE.setQueuePosition(index);
        UiManager.INSTANCE.showQueue(index);
    }


    private void handleFeedback(ChatSessionInfo chatSessionInfo) {
        ChatState.INSTANCE.setStatus(ChatStatus.FEEDBACK);
        UiManager.INSTANCE.showFeedbackForm();
    }

    private void handleEnd(ChatSessionInfo chatSessionInfo) {
        handleFeedback(chatSessionInfo);
    }

    private void handleDecline(ChatSessionInfo chatSessionInfo) {
        ChatState.INSTANCE.setStatus(ChatStatus.IDLE);
        UiManager.INSTANCE.showRequestDeclined();
    }


    public void handleChatSessionResponse(ChatSessionInfo chatSessionInfo) {
        System.out.println("received chat session response message");
        // A missing chatSession value throws NullPointerException here.
        switch (chatSessionInfo.getChatSession()) {
            case "accepted":
                handleAccepted(chatSessionInfo);
                break;
            case "feedback":
                handleEnd(chatSessionInfo);
                break;
            case "busy":
                handleBusy(chatSessionInfo);
                break;
            case "decline":
                handleDecline(chatSessionInfo);
                break;
            case "end":
                handleFeedback(chatSessionInfo);
                break;
            default:
                break;
        }
    }
}
