/*
 * Serializes outgoing data with the shared JsonMapper and writes the text to the socket held by
 * ConnectionManager, only while its state is CONNECTED; otherwise nothing is sent and a log line
 * notes it.
 */
package app.chat.sender;

import app.message.BaseMessage;
import app.chat.json.JsonMapper;
import app.connection.ConnectionManager;
import app.connection.ConnectionState;

import com.elvalio.revechatsdk.Utility.AppLog;

public enum MessageSender {
    INSTANCE;

    public void sendRequest(BaseMessage message) {
        try {

            if (ConnectionManager.INSTANCE.getState() == ConnectionState.CONNECTED) {
                String messageText = JsonMapper.INSTANCE.toJson(message);
                ConnectionManager.INSTANCE.getSocket().send(messageText);
                // Messages of type 100 are sent but not written to the request log.
                if(message.getType() != 100)
                    AppLog.logInfo("request body", messageText);
            } else {
                AppLog.logInfo("MessageSender", "MessageSend: No socket connection");
            }

        } catch (Exception e) {
            AppLog.logWarning("MessageSender", e);
        }
    }

    /**
     * Same path as sendRequest for any object, logging every body with no type filter.
     */
    public void sendObject(Object object) {
        try {
            if (ConnectionManager.INSTANCE.getState() == ConnectionState.CONNECTED) {
                String messageText = JsonMapper.INSTANCE.toJson(object);
                ConnectionManager.INSTANCE.getSocket().send(messageText);
                AppLog.logInfo("request body", messageText);
            } else {
                AppLog.logInfo("MessageSender", "MessageSend: No socket connection");
            }
        } catch (Exception e) {
            AppLog.logWarning("MessageSender", e);
        }
    }

}
