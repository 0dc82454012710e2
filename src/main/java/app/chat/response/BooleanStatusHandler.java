/*
 * Shows the typing indicator when a status message carries the text "true" and hides it for
 * "false"; any other value leaves the interface unchanged.
 */
package app.chat.response;

import app.message.StatusMessage;

import com.elvalio.revechatsdk.ui.UiManager;

public enum BooleanStatusHandler {
    INSTANCE;

    public void handleToggle(StatusMessage statusMessage){

        switch (statusMessage.getStatus()){
            case "true":

                UiManager.INSTANCE.showTypingIndicator();


                break;
            case "false":

                UiManager.INSTANCE.hideTypingIndicator();

                break;
        }
    }

}
