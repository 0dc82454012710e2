/*
 * Passes an incoming agent chat message, with its raw JSON, to UiManager for display, and logs any
 * exception instead of letting it reach the caller.
 */
package app.chat.response;

import android.content.Context;
import android.util.Log;

import app.message.ChatMessage;
import com.elvalio.revechatsdk.ui.UiManager;

public enum ChatMessageHandler {

    INSTANCE;

    public void handleChatMessage(Context context, ChatMessage chatMessage, String jsonData) {
        System.out.println("processing chat message from agent..");
        try {
            UiManager.INSTANCE.handleIncomingMessage(context,chatMessage, jsonData);
        } catch (Exception e){
            Log.d("ContentValues", "processing chat message from agent: " + e);
        }


    }


}
