package app.chat.response;

import c.b.b.p;
import app.message.AgentStatusMessage;
import app.message.ChatSessionInfo;
import app.message.ChatTransferMessage;
import app.message.SessionMessage;

import org.json.JSONObject;

public enum MessageDispatcher {

    INSTANCE;

    /**
     * The keys are checked in order and only the first match is handled. Messages with none of
     * these keys are dropped.
     */
    public void dispatch(JSONObject message) {
        p gson = new p();
        if (message.has("chatSession")) {
            ChatSessionInfo chatSessionInfo = gson.a(message.toString(), ChatSessionInfo.class);
            ChatSessionHandler.INSTANCE.handleChatSessionResponse(chatSessionInfo);
        } else if (message.has("session")) {
            SessionMessage sessionInfo = gson.a(message.toString(), SessionMessage.class);
            ChatStateHandler.INSTANCE.handleState(sessionInfo);
        } else if (message.has("agentStatus")) {
            AgentStatusMessage agentStatusMessage = gson.a(message.toString(), AgentStatusMessage.class);
            AgentStatusHandler.INSTANCE.handleAgentStatus(agentStatusMessage);
        }else if (message.has("chatTransfer")) {
            ChatTransferMessage chatTransferMessage = gson.a(message.toString(), ChatTransferMessage.class);
            ChatTransferHandler.INSTANCE.handleTransfer(chatTransferMessage);
        }
    }
}
