/*
 * Routes a parsed server JSON object to a response handler by the first key found, checked in the
 * order chatSession, session, agentStatus, chatTransfer. Gson then maps the whole object to that
 * handler's message class. An object holding several of these keys goes only to the first match,
 * and one holding none is dropped.
 */
package app.chat.response;

import com.google.gson.Gson;
import app.message.AgentStatusMessage;
import app.message.ChatSessionInfo;
import app.message.ChatTransferMessage;
import app.message.SessionInfo;

import org.json.JSONObject;

public enum MessageDispatcher {

    INSTANCE;

    public void dispatch(JSONObject message) {
        Gson gson = new Gson();
        if (message.has("chatSession")) {
            ChatSessionInfo chatSessionInfo = gson.fromJson(message.toString(), ChatSessionInfo.class);
            ChatSessionHandler.INSTANCE.handleChatSessionResponse(chatSessionInfo);
        } else if (message.has("session")) {
            SessionInfo sessionInfo = gson.fromJson(message.toString(), SessionInfo.class);
            ChatStateHandler.INSTANCE.handleState(sessionInfo);
        } else if (message.has("agentStatus")) {
            AgentStatusMessage agentStatusMessage = gson.fromJson(message.toString(), AgentStatusMessage.class);
            AgentStatusHandler.INSTANCE.handleAgentStatus(agentStatusMessage);
        }else if (message.has("chatTransfer")) {
            ChatTransferMessage chatTransferMessage = gson.fromJson(message.toString(), ChatTransferMessage.class);
            ChatTransferHandler.INSTANCE.handleTransfer(chatTransferMessage);
        }
    }
}
