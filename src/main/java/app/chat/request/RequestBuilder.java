/*
 * Builds the outgoing chat protocol messages without sending them; callers such as
 * LoginResponseHandler pass the result to MessageSender. Each builder makes a new message and lets
 * populateHeader fill the common BaseMessage fields first. It then sets a numeric type and fields
 * read at call time from the SessionHolder session, ChatPreferences, ChatState and ChatConfig. The
 * call-envelope builders skip the header and put the account on the payload. Because values are
 * read on each call, order matters: the agent id must be stored before message, typing or feedback
 * requests, and a 200 login response must set the session's from before headers carry it.
 */
package app.chat.request;

import app.config.ChatConfig;
import app.message.AckMessage;
import app.message.BaseMessage;
import app.message.ChatMessage;
import app.message.ChatStartMessage;
import app.message.ClientInfoMessage;
import app.message.ContactBuilder;
import app.message.LeadMessage;
import app.message.MethodValueMessage;
import app.message.PreChatForm;
import app.message.StanzaMessage;
import app.message.StatusMessage;
import app.message.TicketMessage;
import app.model.Department;
import app.model2.LoginInfo;
import app.model2.OfflineMessage;
import app.session.ChatState;
import app.session.ChatPreferences;
import app.call.model.CallData;
import app.call.model.Envelope;
import com.elvalio.revechatsdk.Utility.AppLog;
import com.elvalio.revechatsdk.Utility.SessionHolder;

/**
 * A one-constant enum, so INSTANCE is the only builder and the JVM creates it once.
 */
public enum RequestBuilder {

    INSTANCE;

    /**
     * Text message addressed to the agent id held in ChatPreferences, with ftype 1 and ttype 0; the
     * caller supplies the body and message type.
     */
    public ChatMessage createMessageRequest(Object text, int type) {
        ChatMessage chatMessage = new ChatMessage();
        populateHeader(chatMessage);
        // To and refer both take the stored agent id. ChatSessionHandler sets it on acceptance and
        // ChatTransferHandler replaces it on transfer, so after a transfer messages go to the new
        // agent.
        chatMessage.setTo(ChatPreferences.INSTANCE.getAgentId());
        chatMessage.setRefer(ChatPreferences.INSTANCE.getAgentId());

        chatMessage.setBody(text);
        chatMessage.setFtype(1);
        chatMessage.setTtype(0);

        chatMessage.setType(type);
        return chatMessage;
    }

    /**
     * Chat start request: a ChatStartMessage of type 21, the only part that gets the common
     * header, wrapped as the stanza of an outer message of type 22. Tab id, name and contact form
     * come from the session; the contact form uses the same name, phone and email values that
     * LoginResponseHandler puts into the connect request.
     */
    public StanzaMessage createSessionRequest(String chatSession) {
        StanzaMessage newMessage = new StanzaMessage();
        ChatStartMessage chatStartMessage = new ChatStartMessage();
        populateHeader(chatStartMessage);

        chatStartMessage.setType(21);
        chatStartMessage.setChatType(1);
        chatStartMessage.setChatSession(chatSession);
        chatStartMessage.setTabId(SessionHolder.getSession().getCallerName());
        chatStartMessage.setName(SessionHolder.getSession().getAccountId());
        chatStartMessage.setTo(ChatPreferences.INSTANCE.getAgentId());

        // An index other than -1 must lie within the departments array, or the lookup below throws
        // ArrayIndexOutOfBoundsException; with departments null the index is ignored.
        int selectedIndex = ChatState.INSTANCE.getSelectedDepartmentIndex();
        Department[] departments = ChatState.INSTANCE.getDepartments();
        // When departments are loaded and an index other than -1 is set, that department's id goes
        // with the request. Handlers set -1 before starting a chat that has no department list.
        if(departments != null && selectedIndex != -1) {
            // the selected department
            chatStartMessage.setDepartment(departments[selectedIndex].getId());
        }

        ContactBuilder contactBuilder = PreChatForm.newBuilder();
        contactBuilder.setName(SessionHolder.getSession().getAccountId());
        contactBuilder.setPhone(SessionHolder.getSession().getUserId());
        contactBuilder.setEmail(SessionHolder.getSession().getDomain());

        PreChatForm form = contactBuilder.build();
        chatStartMessage.setPreChatForm(form);
        newMessage.setType(22);
        newMessage.setStanza(chatStartMessage);

        return newMessage;
    }

    /**
     * Offline message request, type 101; the subject goes as "sub" and the message as "body".
     */
    public TicketMessage createOfflineMessageRequest(OfflineMessage offlineMessage) {
        TicketMessage request = new TicketMessage();
        populateHeader(request);
        request.setType(101);
        // Vsid is the session's agent name, as in the connect and register requests.
        request.setVsid(SessionHolder.getSession().getAgentName());
        request.setName(offlineMessage.getName());
        request.setEmail(offlineMessage.getEmail());
        request.setPhone(offlineMessage.getPhone());
        request.setSub(offlineMessage.getSubject());
        request.setBody(offlineMessage.getMessage());
        return request;
    }

    /**
     * Connect request, type 19 with subtype 54. Its email, name and phone fields carry the
     * LoginInfo email, name and phone.
     */
    public LeadMessage createConnectRequest(LoginInfo loginInfo) {

        LeadMessage connectRequest = new LeadMessage();
        populateHeader(connectRequest);
        connectRequest.setEmail(loginInfo.getEmail());
        connectRequest.setName(loginInfo.getName());
        connectRequest.setPhone(loginInfo.getPhone());
        // Referral is the fixed string "direct", the same value the register request sends.
        connectRequest.setReferral("direct");


        connectRequest.setType(19);
        connectRequest.setSubType(54);
        connectRequest.setVsid(SessionHolder.getSession().getAgentName());
        return connectRequest;

    }

    /**
     * End-call request: a "bye" action inside an envelope. The payload and the envelope both carry
     * the same to and from.
     */
    public Envelope createEndCallRequest(String to, String sessionId) {
        Envelope<CallData> envelope = new Envelope<CallData>();
        CallData callData = new CallData();

        callData.setAction("bye");
        callData.setSessionId(sessionId);
        callData.setFrom(SessionHolder.getSession().getFrom());
        callData.setTo(to);
        // populateHeader is not applied to the envelope, so the account travels only on the
        // payload, and from is set on both payload and envelope here.
        callData.setAccount(ChatConfig.INSTANCE.getAccount());

        envelope.setTo(to);
        envelope.setFrom(SessionHolder.getSession().getFrom());
        envelope.setPayload(callData);
        return envelope;
    }

    /**
     * Common header for every BaseMessage: user type 1, the account from ChatConfig, and the
     * sender id from the current session. Builders call this first, so their own setters can
     * override these fields.
     */
    public void populateHeader(BaseMessage baseMessage) {
        baseMessage.setUserType(1);
        baseMessage.setAccount(ChatConfig.INSTANCE.getAccount());
        baseMessage.setFrom(SessionHolder.getSession().getFrom());
    }


    /**
     * Typing status, type 118, for the stored agent, with the session's caller name as tab id; the
     * status string is sent as given.
     */
    public StatusMessage createTypingStatusRequest(String status) {
        StatusMessage request = new StatusMessage();
        populateHeader(request);
        request.setTo(ChatPreferences.INSTANCE.getAgentId());
        request.setType(118);
        request.setTabId(SessionHolder.getSession().getCallerName());
        request.setStatus(status);
        return request;
    }

    /**
     * Feedback request, type 102, sent to the stored agent as one method and value pair, both
     * passed through unchanged.
     */
    public MethodValueMessage createFeedbackRequest(String method, String value) {
        MethodValueMessage chatMessage = new MethodValueMessage();
        populateHeader(chatMessage);
        chatMessage.setTo(ChatPreferences.INSTANCE.getAgentId());
        chatMessage.setType(102);
        chatMessage.setMethod(method);
        chatMessage.setValue(value);
        return chatMessage;
    }

    /**
     * Same shape as the end-call envelope, but with action "cancel" and reason "reject".
     */
    public Envelope createCancelRequest(String to, String sessionId) {
        Envelope<CallData> envelope = new Envelope<CallData>();
        CallData callData = new CallData();

        callData.setAction("cancel");
        callData.setSessionId(sessionId);
        callData.setFrom(SessionHolder.getSession().getFrom());
        callData.setTo(to);
        callData.setAccount(ChatConfig.INSTANCE.getAccount());
        callData.setReason("reject");

        envelope.setTo(to);
        envelope.setFrom(SessionHolder.getSession().getFrom());
        envelope.setPayload(callData);
        return envelope;
    }


    /**
     * Register request, type 16, describing this client: tab id, vsid and name come from the
     * session, os and user agent are fixed strings, hostname is empty, and the SessionHolder
     * session id is used as device id.
     */
    public ClientInfoMessage createRegisterRequest() {
        ClientInfoMessage registerRequest = new ClientInfoMessage();
        populateHeader(registerRequest);
        registerRequest.setType(16);
        registerRequest.setTabId(SessionHolder.getSession().getCallerName());
        registerRequest.setVsid(SessionHolder.getSession().getAgentName());
        registerRequest.setName(SessionHolder.getSession().getAccountId());

        registerRequest.setHostname("");
        registerRequest.setOs("Android");
        registerRequest.setUserAgent("Android");
        registerRequest.setUrl("livechat.example");
        registerRequest.setReferral("direct");
        registerRequest.setDeviceId(SessionHolder.getSessionId());

        return registerRequest;
    }

    /**
     * Info request, type 100 with ack set, addressed to the session's own from, so sender and
     * recipient hold the same id; the recipient is written to the debug log.
     */
    public AckMessage createInfoRequest() {
        AckMessage request = new AckMessage();
        populateHeader(request);
        request.setTo(SessionHolder.getSession().getFrom());
        AppLog.logDebug("ContentValues", "To:" + request.getTo());
        request.setType(100);
        request.setTabId(SessionHolder.getSession().getCallerName());
        request.setAck(true);
        return request;
    }

}
