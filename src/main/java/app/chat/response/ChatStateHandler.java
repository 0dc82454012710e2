/*
 * Applies a session update from the server to the shared chat state. "resume" marks the chat as
 * chatting and may show the chat screen, while "idle" and "end" set the matching status and switch
 * to the offline screen. In each handled case the sender and name are saved as the current agent;
 * any other session value changes nothing.
 */
package app.chat.response;

import app.message.SessionInfo;
import app.session.ChatState;
import app.session.ChatPreferences;
import app.chat.status.ChatStatus;

import com.elvalio.revechatsdk.ui.CallReceiverFragment;
import com.elvalio.revechatsdk.ui.ReveChatActivity;
import com.elvalio.revechatsdk.ui.ScreenShareFragment;
import com.elvalio.revechatsdk.ui.UiManager;
import com.elvalio.revechatsdk.ui.VideoCallFragment;
import com.elvalio.revechatsdk.ui.VoiceCallFragment;

public enum ChatStateHandler {
    INSTANCE;

    public void handleState(SessionInfo sessionInfo){
        switch (sessionInfo.getSession()) {
            case "resume":

                ChatState.INSTANCE.setStatus(ChatStatus.CHATTING);
                // The sender is stored as the agent id and the message's name as the agent name.
                ChatPreferences.INSTANCE.setAgentId(sessionInfo.getFrom());
                ChatPreferences.INSTANCE.setAgentName(sessionInfo.getName());


                // The chatting interface is not shown while a voice, video, screen-share or
                // call-receiver fragment is current, so resuming leaves such a screen in place.
                if(!(ReveChatActivity.instance.getCurrentFragment() instanceof VoiceCallFragment) &&
                        !(ReveChatActivity.instance.getCurrentFragment() instanceof VideoCallFragment) &&
                        !(ReveChatActivity.instance.getCurrentFragment() instanceof ScreenShareFragment) &&
                        !(ReveChatActivity.instance.getCurrentFragment() instanceof CallReceiverFragment)){
                    UiManager.INSTANCE.showChattingInterface();
                }

                break;


            case "idle":
            case "end":


                // Both labels share this branch; the inner test picks the status, so "idle" gives
                // IDLE and "end" gives END.
                if("idle".equals(sessionInfo.getSession())){
                    ChatState.INSTANCE.setStatus(ChatStatus.IDLE);
                }else if ("end".equals(sessionInfo.getSession())){

                    ChatState.INSTANCE.setStatus(ChatStatus.END);
                }

                ChatPreferences.INSTANCE.setAgentId(sessionInfo.getFrom());
                ChatPreferences.INSTANCE.setAgentName(sessionInfo.getName());


                UiManager.INSTANCE.showOfflineInterface();
                break;


        }
    }

}
