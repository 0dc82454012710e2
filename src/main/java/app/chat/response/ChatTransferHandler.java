/*
 * On a chat transfer marked "yes", switches to the new agent: status becomes CHATTING, the
 * sender's id and name replace the stored agent so later requests go there, and UiManager
 * announces the transfer; other values change nothing.
 */
package app.chat.response;

import app.chat.status.ChatStatus;
import app.message.ChatTransferMessage;
import app.session.ChatState;
import app.session.ChatPreferences;
import com.elvalio.revechatsdk.ui.UiManager;

public enum ChatTransferHandler {

    INSTANCE;


    public void handleTransfer(ChatTransferMessage chatTransferMessage) {
        System.out.println("processing chat transfer message");
        if (chatTransferMessage.getChatTransfer().equals("yes")) {
            ChatState.INSTANCE.setStatus(ChatStatus.CHATTING);
            ChatPreferences.INSTANCE.setAgentId(chatTransferMessage.getFrom());
            ChatPreferences.INSTANCE.setAgentName(chatTransferMessage.getName());
                UiManager.INSTANCE.showAgentTransferred(chatTransferMessage.getName());
        }
    }
}
