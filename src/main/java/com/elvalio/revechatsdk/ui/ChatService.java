/*
 * Drives the chat session over the socket through static methods that share the ConnectionManager,
 * ChatState and SessionHolder singletons. startSession fills in the visitor's ids. It then either
 * opens the socket or, when the socket is not disconnected, reports the current chat status to
 * ReveChatActivity.mainHandler and, unless a chat is under way, registers. requestChatIfReady
 * sends the connect and initiate requests and moves ChatState to INITIATE, which opens the gate
 * for chat, file and sneak-peek messages. closeChat terminates a live chat or drops the socket,
 * and clears the visitor session id so the next session gets a new one.
 */
package com.elvalio.revechatsdk.ui;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.elvalio.revechatsdk.Utility.AppLog;
import com.elvalio.revechatsdk.Utility.AppUtils;
import com.elvalio.revechatsdk.Utility.ConnectionSettings;
import com.elvalio.revechatsdk.Utility.SessionHolder;
import com.elvalio.revechatsdk.storage.ChatPreferences;

import java.util.UUID;

import app.connection.ConnectionManager;
import app.connection.ConnectionState;
import app.model2.LoginInfo;
import app.model2.OfflineMessage;
import app.message.ChatMessage;
import app.message.ClientInfoMessage;
import app.message.LeadMessage;
import app.message.MethodValueMessage;
import app.message.StanzaMessage;
import app.message.StatusMessage;
import app.message.TicketMessage;
import app.chat.request.RequestBuilder;
import app.chat.sender.MessageSender;
import app.call.model.AppSettings;
import app.session.ChatState;
import app.chat.status.ChatStatus;
import app.chat.status.LoginStatus;
import app.chat.status.YesNo;

/**
 * Static entry points for the chat socket. Each send is gated on the ChatState status, so a
 * call made in any other state is dropped without error.
 */
public class ChatService {
    /**
     * Stored by startSession and read by closeChat to clear the visitor session id, so
     * startSession must have run first.
     */
    static Context appContext;

    /**
     * Only a CONNECTED socket is closed; any other state just logs.
     */
    public static void disconnectSocket() {
        if (ConnectionManager.INSTANCE.getState() == ConnectionState.CONNECTED) {
            AppLog.logDebug("ChatApi", "closing chat");
            ConnectionManager.INSTANCE.disconnect();
        } else {
            AppLog.logDebug("ChatApi", "socket is not connected");
        }
    }

    public static void startSession(Context context) {
        appContext=context;
        AppSettings visitor = SessionHolder.getSession();

        if (visitor == null) {
            AppLog.logDebug("ChatApi", "visitor null");
            return;
        }

        // A stored visitor id, if any, goes into the visitor through setMessage; with none, the
        // visitor keeps its own value.
        String visitorId = ChatPreferences.getVisitorId(context);

        if (visitorId != null) {
            visitor.setMessage(visitorId);
        }

        // The tab id is made once as a random UUID, persisted and reused by later sessions; it
        // fills callerName only when that is empty.
        if (visitor.getCallerName() == null) {
            String tabId = ChatPreferences.getTabId(context);

            if (tabId == null) {
                tabId = UUID.randomUUID().toString();
                ChatPreferences.setTabId(context, tabId);
            }

            AppLog.logInfo("ChatApi", "tabId:" + tabId);
            visitor.setCallerName(tabId);
        }

        ensureVisitorSession(context, visitor);

        // A DISCONNECTED socket is only opened, and only when there is network; no register
        // request is sent on this path.
        if (ConnectionManager.INSTANCE.getState() == ConnectionState.DISCONNECTED) {
            AppLog.logDebug("ChatApi", "startWebSocketConnection");

            if (AppUtils.isNetworkConnected(context)) {
                ConnectionManager.INSTANCE.connect(ConnectionSettings.buildSocketUrl(), context);
            } else {
                AppLog.logDebug("ChatApi", "No internet");
            }
        } else {
            // CHATTING, INITIATE and BUSY post codes 3, 2 and 5 and return without a register
            // request. IDLE posts 1 and still registers, as does any other status, a null status
            // or a missing handler. For example, BUSY sends what=5 and stops there.
            if (ChatState.INSTANCE.getStatus() != null) {
                if (ReveChatActivity.mainHandler != null) {
                    switch (ChatState.INSTANCE.getStatus()) {
                        case CHATTING:
                            Message.obtain(ReveChatActivity.mainHandler, 3).sendToTarget();
                            return;
                        case INITIATE:
                            Message.obtain(ReveChatActivity.mainHandler, 2).sendToTarget();
                            return;
                        case BUSY:
                            Message.obtain(ReveChatActivity.mainHandler, 5).sendToTarget();
                            return;
                        case IDLE:
                            Message.obtain(ReveChatActivity.mainHandler, 1).sendToTarget();
                            break;
                        default:
                            break;

                    }
                }
            }

            final ClientInfoMessage clientInfoMessage = RequestBuilder.INSTANCE.createRegisterRequest();
            MessageSender.INSTANCE.sendObject(clientInfoMessage);
        }
    }

    /**
     * Gives the visitor a session id once and persists it. The id is the clock in milliseconds as
     * text, e.g. 1234567 ms gives "1234567". closeChat clears it, so the next session gets a fresh
     * one, also for a visitor that still holds the old id.
     */
    public static void ensureVisitorSession(Context context, AppSettings visitor) {
        String visitorSessionId = ChatPreferences.getVisitorSessionId(context);
        if (visitor.getAgentName() == null || visitorSessionId == null) {
            if (visitorSessionId == null) {
                visitorSessionId = String.valueOf(System.currentTimeMillis());
                ChatPreferences.setVisitorSessionId(context, visitorSessionId);
            }

            AppLog.logInfo("ChatApi", "visitorSessionId:" + visitorSessionId);
            visitor.setAgentName(visitorSessionId);
        }
    }

    /**
     * The feedback is sent only while the status is FEEDBACK; otherwise it is dropped.
     */
    public static void sendFeedback(final String feedback) {
        if (ChatState.INSTANCE.getStatus() == ChatStatus.FEEDBACK) {
            MethodValueMessage chatMessage = RequestBuilder.INSTANCE.createFeedbackRequest("letter", feedback);
            MessageSender.INSTANCE.sendObject(chatMessage);
            System.out.println("feedback message sent");

        }
    }


    public static void sendMessage(final String message, final int messageType) {
        AppLog.logDebug("ChatApi", "proceedToSendMessage");
        AppLog.logDebug("ChatApi", "chat state:" + ChatState.INSTANCE.getStatus());

        // Only CHATTING or INITIATE sends; the message is also shown locally through UiManager
        // right after it is sent.
        if (ChatState.INSTANCE.getStatus() == ChatStatus.CHATTING || ChatState.INSTANCE.getStatus() == ChatStatus.INITIATE) {
            AppLog.logDebug("ChatApi", "sending chat message");
            ChatMessage chatMessage = RequestBuilder.INSTANCE.createMessageRequest(message, messageType);
            MessageSender.INSTANCE.sendObject(chatMessage);
            UiManager.INSTANCE.showChatMessage(chatMessage);
        }
    }

    public static void sendFileMessage(final String filename, final long size, final String imagePath, final String thumbnail) {
        AppLog.logDebug("ChatApi", "proceedToSendFileMessage");
        AppLog.logDebug("ChatApi", "chat state:" + ChatState.INSTANCE.getStatus());

        if (ChatState.INSTANCE.getStatus() == ChatStatus.CHATTING || ChatState.INSTANCE.getStatus() == ChatStatus.INITIATE) {
            AppLog.logDebug("ChatApi", "sending file chat message");

            com.google.gson.JsonObject fileData = new com.google.gson.JsonObject();

            try {
                fileData.addProperty("name", filename);
                fileData.addProperty("size", size);
                fileData.addProperty("image", imagePath);

                // A thumbnail that is null, empty or the text null in any case, such as NULL, is
                // left out of the JSON.
                if (thumbnail != null && thumbnail.length() > 0 && !thumbnail.equalsIgnoreCase("null")) {
                    fileData.addProperty("thumb", thumbnail);
                }
            } catch (Exception e) {
                AppLog.logWarning("ChatApi", e);
            }
            Log.e("testjane",fileData.toString());
            // Unlike sendMessage, the file message is not shown through UiManager here.
            ChatMessage chatMessage = RequestBuilder.INSTANCE.createMessageRequest(fileData, 117);
            MessageSender.INSTANCE.sendObject(chatMessage);
        }
    }

    /**
     * Not gated on ChatState: the ticket is sent in any status, and true is returned whatever
     * sendObject does.
     */
    public static boolean sendOfflineMessage(OfflineMessage offlineMessage) {
        TicketMessage ticketMessage = RequestBuilder.INSTANCE.createOfflineMessageRequest(offlineMessage);
        MessageSender.INSTANCE.sendObject(ticketMessage);
        System.out.println("offline message sent !");
        return true;
    }

    public static void closeChat() {
        AppLog.logDebug("ChatApi", "proceedToCloseChat");

        // A live chat is ended with a terminate stanza and the socket stays open; in every other
        // status the socket is closed instead.
        if (ChatState.INSTANCE.getStatus() == ChatStatus.CHATTING) {
            AppLog.logDebug("ChatApi", "ChatState:Chatting");
            StanzaMessage statusMessage = RequestBuilder.INSTANCE.createSessionRequest("terminate");
            MessageSender.INSTANCE.sendObject(statusMessage);
        } else {
            ChatService.disconnectSocket();
        }
        // Cleared in both cases, so ensureVisitorSession issues a fresh id next time.
        ChatPreferences.setVisitorSessionId(ChatService.appContext, null);

    }

    /**
     * Same gate as sendMessage, but the text is only sent, not shown locally.
     */
    public static void sendSneakPeek(String message, int messageType) {
        AppLog.logDebug("ChatApi","proceedToSendMessage");
        AppLog.logDebug("ChatApi","chat state:" + ChatState.INSTANCE.getStatus());

        if (ChatState.INSTANCE.getStatus() == ChatStatus.CHATTING|| ChatState.INSTANCE.getStatus() == ChatStatus.INITIATE) {
            AppLog.logDebug("ChatApi","sending sneak peak message");
            ChatMessage chatMessage = RequestBuilder.INSTANCE.createMessageRequest(
                    message,
                    messageType);
            MessageSender.INSTANCE.sendObject(chatMessage);
        }
    }

    public static void requestChatIfReady() {
        AppLog.logDebug("ChatApi","proceedToRequest");
        AppLog.logInfo("ActivityInForeground", "" + SessionHolder.isConnected());

        // All of these must hold: status IDLE, FEEDBACK or END; socket CONNECTED; session
        // LOGGED_IN; the app.session preference state YES; and SessionHolder connected.
        // getSession() is dereferenced, so a session must exist once the first two checks pass.
        if ((ChatState.INSTANCE.getStatus() == ChatStatus.IDLE || ChatState.INSTANCE.getStatus() == ChatStatus.FEEDBACK || ChatState.INSTANCE.getStatus() == ChatStatus.END)
                && (ConnectionManager.INSTANCE.getState() == ConnectionState.CONNECTED)
                && (SessionHolder.getSession().getLoginState() == LoginStatus.LOGGED_IN
                && app.session.ChatPreferences.INSTANCE.getState() == YesNo.YES &&
                SessionHolder.isConnected())) {
            Log.e("sent req","yes");
            sendChatRequest();
        }
    }

    /**
     * Typing notices go out only during CHATTING; TypingTimerTask calls sendTypingStopped after a
     * pause.
     */
    public static void sendTypingStarted() {
        if (ChatState.INSTANCE.getStatus() == ChatStatus.CHATTING) {
            StatusMessage statusMessage = RequestBuilder.INSTANCE.createTypingStatusRequest("true");
            MessageSender.INSTANCE.sendObject(statusMessage);
        }
    }

    public static void sendTypingStopped() {
        if (ChatState.INSTANCE.getStatus() == ChatStatus.CHATTING) {
            StatusMessage statusMessage = RequestBuilder.INSTANCE.createTypingStatusRequest("false");
            MessageSender.INSTANCE.sendObject(statusMessage);
        }
    }

    /**
     * Sends the connect request, then the initiate stanza, then sets INITIATE. The new status
     * keeps requestChatIfReady from sending again and opens the message gates.
     */
    public static void sendChatRequest() {
        System.out.println("sendChatRequest");
        LoginInfo loginInfo = new LoginInfo();
        // LoginInfo's email, name and phone take the session's domain, account id and user id, in
        // that order.
        loginInfo.setEmail(SessionHolder.getSession().getDomain());
        loginInfo.setName(SessionHolder.getSession().getAccountId());
        loginInfo.setPhone(SessionHolder.getSession().getUserId());

        LeadMessage leadMessage = RequestBuilder.INSTANCE.createConnectRequest(loginInfo);
        MessageSender.INSTANCE.sendObject(leadMessage);

        StanzaMessage statusMessage = RequestBuilder.INSTANCE.createSessionRequest("initiate");
        MessageSender.INSTANCE.sendObject(statusMessage);
        ChatState.INSTANCE.setStatus(ChatStatus.INITIATE);
    }


}
