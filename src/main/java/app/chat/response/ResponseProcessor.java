/*
 * Routes each JSON frame from the chat socket to a handler by its numeric "type" field.
 * processInBackground hands the raw text to a ResponseProcessorTask, and processResponse reads the
 * type, maps the frame with the shared JsonMapper to a message class where needed, and calls a
 * handler singleton such as the login, chat message, call, widget, department or location handler.
 * Codes that match no case are ignored. When the switch completes, the state debugger prints the
 * current states.
 */
package app.chat.response;

import android.content.Context;
import android.util.Log;

import app.message.ChatMessage;
import app.message.ClientConfig;
import app.message.DepartmentListMessage;
import app.message.DepartmentStatusMessage;
import app.message.LoginResponse;
import app.message.StatusMessage;
import app.message.VisitorInfo;
import app.message.WidgetAttributeMessage;
import app.chat.json.JsonMapper;
import app.connection.ConnectionManager;
import app.call.webrtc.CallManager;
import app.call.model.Envelope;
import app.session.ChatState;
import app.chat.status.ChatStatus;

import com.elvalio.revechatsdk.Utility.AppLog;
import com.elvalio.revechatsdk.Utility.SessionHolder;
import com.elvalio.revechatsdk.Utility.StateDebugger;
import com.elvalio.revechatsdk.ui.UiManager;

import org.json.JSONException;
import org.json.JSONObject;

public enum ResponseProcessor {
    INSTANCE;

    /**
     * Call frames (type 256) are passed to this shared CallManager reference.
     */
    CallManager callManager = CallManager.INSTANCE;
    /**
     * Returns the text unchanged; the type 18 branch routes each chat body through it.
     */
    public String echo(String text){
        return text;
    }

    /**
     * Creates a new ResponseProcessorTask for each frame with this processor, the raw text and the
     * context, then calls execute() on it.
     */
    public void processInBackground(Context context, String socketResponse){
        new ResponseProcessorTask(this, socketResponse, context).execute();
    }


    /**
     * Throws JSONException when the object has no "type" key or its value is not a number, because
     * getInt runs before any case. The object is turned back into text once, and each Gson-based
     * branch maps that same string.
     */
    void processResponse(Context context, JSONObject jsonObject) throws JSONException {

        ChatMessage chatMessage;
        String socketResponse = jsonObject.toString();

        // Log every response except ping acks
        if (jsonObject.getInt("type") != 263 )
            Log.e("response",jsonObject.getInt("type")+"  "+jsonObject.toString());

        // Each case handles one server type code; an unknown code skips every case and goes
        // straight to the state dump below.
        switch (jsonObject.getInt("type")){
            case 16: { // login response

                LoginResponse loginMessage = JsonMapper.INSTANCE.fromJson(socketResponse, LoginResponse.class);
                LoginResponseHandler.INSTANCE.handleLoginResponse(loginMessage);
                AppLog.logDebug("ResponseProcessor", "LoginResponseMessage:" + loginMessage.toString());
                break;
            }

            case 18: // chat message
                chatMessage =   JsonMapper.INSTANCE.fromJson(socketResponse, ChatMessage.class);
                // The body is turned into a string, passed through echo and set back on the
                // message, and the chat handler then gets both the object and the raw JSON text.
                String sentChatMsg = chatMessage.getBody().toString();
                sentChatMsg = echo(sentChatMsg);
                chatMessage.setBody(sentChatMsg);
                ChatMessageHandler.INSTANCE.handleChatMessage(context, chatMessage, socketResponse);
                break;

            case 21: // forwarded as raw JSON
                // No mapping happens here; the dispatcher gets the parsed JSONObject itself.
                MessageDispatcher.INSTANCE.dispatch(jsonObject);
                break;

            case 9999: { // ban of the current visitor
                Log.d("ResponseProcessor", "Banned: " + socketResponse);
                VisitorInfo bannedVisitor = JsonMapper.INSTANCE.fromJson(socketResponse, VisitorInfo.class);
                String bannedVisitorId = bannedVisitor.getVisitorId();
                // The ban applies only when the visitor id in the frame matches the message held
                // in the current session, ignoring case; otherwise the frame is only logged.
                if (bannedVisitorId.equalsIgnoreCase(SessionHolder.getSession().getMessage())) {
                    ChatState.INSTANCE.setStatus(ChatStatus.IDLE);
                    UiManager.INSTANCE.showBanMessage();
                }
                break;
            }
            case 401: { // ban
                Log.d("ResponseProcessor", "Banned: " + socketResponse);
                // Unlike type 9999, this path checks no visitor id: any 401 frame sets IDLE and
                // shows the unauthorized screen.
                ChatState.INSTANCE.setStatus(ChatStatus.IDLE);
                UiManager.INSTANCE.showUnauthorized();
                break;
            }
            case 263: { // ping ack

                AppLog.logDebug("ResponseProcessor", "Ping Ack:" + socketResponse);
                // Each ping ack stores its arrival time in the connection manager as the time of
                // the last ack.
                ConnectionManager.INSTANCE.setLastPingAckTime(System.currentTimeMillis());
            }
            break;
            case 256: { // conversation
                // Mapping or handling failures are caught and logged, so a bad call frame ends
                // only this case and printStates still runs.
                try {
                    Log.d("ResponseProcessor", "CONVERSATION: " + socketResponse);
                    Envelope envelope = JsonMapper.INSTANCE.fromJson(socketResponse, Envelope.class);
                    callManager.handleCallMessage(envelope);
                } catch (Exception ex) {
                    Log.d("ResponseProcessor", "Error to parse conversation message: " + socketResponse);
                    Log.d("ResponseProcessor", "Error to parse conversation message: " + ex.toString());
                }

                break;
            }
            case 768: { // widget attributes
                Log.d("ResponseProcessor", "WIDGET: " + socketResponse);
                try {
                    // The widget settings arrive as JSON text inside the "attr_chat_window" field,
                    // so the frame is parsed, that field read and parsed as its own object, and
                    // only then mapped to WidgetAttributeMessage. A missing field or bad text
                    // lands in the catch and is only logged.
                    JSONObject obj = new JSONObject(socketResponse);
                    String attrChatWindow = obj.getString("attr_chat_window");
                    JSONObject objAttrChatWindow = new JSONObject(attrChatWindow);
                    WidgetAttributeMessage message = JsonMapper.INSTANCE.fromJson(objAttrChatWindow.toString(), WidgetAttributeMessage.class);
                    WidgetAttributeHandler.INSTANCE.applyAttributes(message);
                    Log.d("ResponseProcessor", "WidgetAttributeMessage: " + message.toString());
                }catch (Exception ex
                ){
                    Log.d("ResponseProcessor", "WIDGET: " + ex);
                }
                break;
            }
            case 3048: { // department list
                try {
                    Log.d("ResponseProcessor", "dept. list message: " + socketResponse);
                    // The frame is parsed again from the same text before mapping; errors here and
                    // in the status case below are caught and logged under DEPT_LIST.
                    JSONObject objDepartmentList = new JSONObject(socketResponse);
                    DepartmentListMessage message = JsonMapper.INSTANCE.fromJson(objDepartmentList.toString(), DepartmentListMessage.class);
                    ResponseHandler.INSTANCE.handleDepartmentListResponse(message);

                } catch (Exception ex) {
                    Log.d("ResponseProcessor", "DEPT_LIST: " + ex);
                }
                break;
            }

            case 3049: { // department status
                try {
                    Log.d("ResponseProcessor", "dept. status message: " + socketResponse);
                    JSONObject objDepartmentStatus = new JSONObject(socketResponse);
                    DepartmentStatusMessage message = JsonMapper.INSTANCE.fromJson(objDepartmentStatus.toString(), DepartmentStatusMessage.class);
                    ResponseHandler.INSTANCE.handleStatusResponse(message);
                } catch (Exception ex) {
                    Log.d("ResponseProcessor", "DEPT_LIST: " + ex);
                }
                break;
            }

            // Types 117 and 1919 use the same chat handler as type 18 but skip the body rewrite
            // through echo.
            case 117: //chat message
                chatMessage =   JsonMapper.INSTANCE.fromJson(socketResponse, ChatMessage.class);
                ChatMessageHandler.INSTANCE.handleChatMessage(context, chatMessage, socketResponse);
                break;


            case 1919: //chat message
                chatMessage =   JsonMapper.INSTANCE.fromJson(socketResponse, ChatMessage.class);
                ChatMessageHandler.INSTANCE.handleChatMessage(context, chatMessage, socketResponse);
                break;


            case 118: // typing status

                // A status text of "true" shows the typing indicator and "false" hides it.
                StatusMessage typingStatusMessage = JsonMapper.INSTANCE.fromJson(socketResponse, StatusMessage.class);
                BooleanStatusHandler.INSTANCE.handleToggle(typingStatusMessage);

                break;

            case 512:

                // Type 512 frames are mapped to ClientConfig and go to the location handler.
                ClientConfig config = JsonMapper.INSTANCE.fromJson(socketResponse, ClientConfig.class);
                LocationResponseHandler.INSTANCE.handleLocationResponse(config);
                break;


        }
        // Runs after every case that completes, unknown types included, but is skipped when an
        // exception escapes the switch, such as a failed mapping in a case without a try block.
        StateDebugger.INSTANCE.printStates();
    }
}
