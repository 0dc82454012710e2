/*
 * Turns an agent status message into client state and a screen. handleAgentStatus first stores the
 * yes/no availability in ChatPreferences and maps the status string onto the session's
 * QueueStatus, then branches on availability. The private handlers read that session status back,
 * so the two switches must run in that order. Each branch sets ChatState's status and asks
 * UiManager for the matching view; unknown status strings fall back to IDLE, and any availability
 * other than "yes" counts as NO.
 */
package app.chat.response;

import app.chat.status.ChatStatus;
import app.chat.status.QueueStatus;
import app.chat.status.YesNo;
import app.message.AgentStatusMessage;
import app.session.ChatState;
import app.session.ChatPreferences;
import com.elvalio.revechatsdk.Utility.SessionHolder;
import com.elvalio.revechatsdk.ui.ChatService;
import com.elvalio.revechatsdk.ui.UiManager;

public enum AgentStatusHandler {

    INSTANCE;


    private void handleAvailableStatus(AgentStatusMessage message) {
        System.out.println("processing agent available status");

        System.out.println(SessionHolder.getSession().getStatus());

        // Reads the status handleAgentStatus just set; the cases cover all five values that method
        // can set.
        switch (SessionHolder.getSession().getStatus()) {
            case IDLE:
                ChatState.INSTANCE.setStatus(ChatStatus.IDLE);
                // With a department list loaded, the user picks a department on the pre-chat form;
                // without one, ChatService is asked to request the chat at once.
                if (ChatState.INSTANCE.getDepartments() != null) {
                    UiManager.INSTANCE.showPreChatForm();
                }else {
                    // -1 means no department is chosen, so createSessionRequest sends none when
                    // the chat starts.
                    ChatState.INSTANCE.setSelectedDepartmentIndex(-1);
                    ChatService.requestChatIfReady();
                }
                break;
            case INITIATE:
                ChatState.INSTANCE.setStatus(ChatStatus.INITIATE);
                UiManager.INSTANCE.showChatInitiate();
                break;
            case CHATTING:
                ChatState.INSTANCE.setStatus(ChatStatus.CHATTING);
                UiManager.INSTANCE.showChattingInterface();
                break;
            case QUEUE:
                 // A queue value of 3 gives BUSY with position 3, and -1 gives IDLE; either way
                 // the position is stored and passed to showQueue, matching ChatSessionHandler's
                 // busy case.
                 int index = message.getQueue();
                if (index == -1) {
                    ChatState.INSTANCE.setStatus(ChatStatus.IDLE);
                } else {
                    ChatState.INSTANCE.setStatus(ChatStatus.BUSY);
                }
                ChatState.INSTANCE.setQueuePosition(index);
                UiManager.INSTANCE.showQueue(index);
                break;
            case FEEDBACK:
                ChatState.INSTANCE.setStatus(ChatStatus.FEEDBACK);
                UiManager.INSTANCE.showFeedbackForm();
                break;

        }
    }

    private void handleNotAvailableStatus(AgentStatusMessage message) {
        System.out.println("processing agent not available status");

        // Without an available agent, a chat in feedback still shows the feedback form; every
        // other status drops to IDLE with the offline view.
        switch (SessionHolder.getSession().getStatus()) {
            case FEEDBACK:
                ChatState.INSTANCE.setStatus(ChatStatus.FEEDBACK);
                UiManager.INSTANCE.showFeedbackForm();
                break;
            default:
                 ChatState.INSTANCE.setStatus(ChatStatus.IDLE);

                UiManager.INSTANCE.showOfflineInterface();
        }

    }

    public void handleAgentStatus(AgentStatusMessage agentStatusMessage) {
        System.out.println("received agent status response");
        // Switching on a String throws NullPointerException when it is null, so both agentStatus
        // and status must be present in the message.
        switch(agentStatusMessage.getAgentStatus()) {
            case "yes":
                ChatPreferences.INSTANCE.setState(YesNo.YES);
                break;
            case "no":
            default:
                ChatPreferences.INSTANCE.setState(YesNo.NO);
                break;
        }
        switch(agentStatusMessage.getStatus()) {
            case "queue":
                SessionHolder.getSession().setStatus(QueueStatus.QUEUE);break;
            case "initiate":
                SessionHolder.getSession().setStatus(QueueStatus.INITIATE);break;
            case "chatting":
                SessionHolder.getSession().setStatus(QueueStatus.CHATTING);break;
            case "feedback":
                SessionHolder.getSession().setStatus(QueueStatus.FEEDBACK);break;
            default:
                SessionHolder.getSession().setStatus(QueueStatus.IDLE);break;
        }

        // State was set to YES or NO just above, so exactly one branch runs.
        if (ChatPreferences.INSTANCE.getState() == YesNo.YES) {
            handleAvailableStatus(agentStatusMessage);
        } else if (ChatPreferences.INSTANCE.getState() == YesNo.NO) {
            handleNotAvailableStatus(agentStatusMessage);
        }
    }
}
