/*
 * Singleton that turns chat events into work on the chat screen. Incoming agent messages are split
 * by type: locations go through StaticMapTask and thumbnails through DownloadRunnable and
 * FileDownloader. Other messages are stored and then either raise a notification, when
 * ReveChatActivity is not resumed, or are posted to its main handler. Each show, hide and refresh
 * method posts a numbered message to ReveChatActivity.mainHandler, so callers on any thread get
 * the work run on that handler's thread. Except for the feedback form, each method logs and drops
 * the event when the handler is null.
 */
package com.elvalio.revechatsdk.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import app.res.StringIds;
import app.session.ChatPreferences;
import app.message.ChatMessage;

import com.elvalio.revechatsdk.Utility.AppLog;
import com.elvalio.revechatsdk.Utility.FileUtils;
import com.elvalio.revechatsdk.Utility.SessionHolder;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;

public enum UiManager {
    INSTANCE;

    /**
     * Reads the thumb field of the JSON body and builds both the local file path and the download
     * URL from it, then posts the download to the UI thread. The context must be an Activity
     * because of the cast at the end.
     */
    private void downloadThumbnail(Context context, ChatItem message) {
        AppLog.logDebug("UIManager", "download");
        String thumbUrl = null;
        try {
            thumbUrl = new JSONObject(message.getBody()).getString("thumb");
        } catch (Exception ex) {
            AppLog.logWarning("UIManager", ex);
        }
        String thumbDir = FileUtils.getThumbnailDirectory(context);
        String destPath = thumbDir + "/" + thumbUrl;
        // The check runs before any download starts, so a name that would write outside the
        // thumbnail directory is logged and dropped.
        if (!isInsideDirectory(thumbDir, destPath)) {
            AppLog.logDebug("UIManager", "thumbnail path outside thumbnail directory: " + destPath);
            return;
        }
        // The URL is the media host's files path plus the same thumb name that is used for the
        // local file.
        String sourceUrl = "https://media.chathost.example/files/" + thumbUrl;
        AppLog.logDebug("UIManager", "sourceUrl:" + sourceUrl);
        AppLog.logDebug("UIManager", "destPath:" + destPath);

        ((Activity) context).runOnUiThread(new DownloadRunnable(this, context, sourceUrl, destPath, message));
    }

    /**
     * Compares canonical paths, which resolve . and .. segments and symbolic links, and appends a
     * separator to the base so a sibling with a longer name does not match. Example: base
     * /data/thumbs with path /data/thumbs/../x gives /data/x, which fails; /data/thumbsX/a also
     * fails; /data/thumbs/a.jpg passes. An IOException during canonicalisation counts as outside.
     */
    private static boolean isInsideDirectory(String baseDir, String path) {
        try {
            String base = new File(baseDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    // Downloads a static map image for a received location
    private void fetchLocation(Context context, ChatItem message) {
        // Without write-storage permission, the location message is dropped here before it is
        // stored or shown.
        if (androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        String latt = null;
        String lonn = null;
        try {
            JSONObject jsonobj = new JSONObject(message.getBody());
            latt = jsonobj.getString("lat");
            lonn = jsonobj.getString("lon");
        } catch (Exception ex) {
            AppLog.logError("UIManager", Log.getStackTraceString(ex));
        }
        double latitude = Double.parseDouble(latt);
        double longitude = Double.parseDouble(lonn);

        AppLog.logDebug("UIManager", "Location: latitude  " + latt + ",  longitude " + lonn);

        try {
            // Only starts the task; saving the map and delivering the item happen later in
            // StaticMapTask.
            new StaticMapTask(this, latitude, longitude, context, message).execute();
        } catch (Exception e) {
            AppLog.logError("UIManager", Log.getStackTraceString(e));
        }
    }

    /**
     * The queue position is only logged; the posted message carries no data.
     */
    public void showQueue(int position) {
        AppLog.logInfo("UIManager", "displaying queue interface with queue no : " + position);
        Handler uiHandler = ReveChatActivity.mainHandler;
        if (uiHandler == null) {
            AppLog.logDebug("UIManager", "uiHandler null");
            return;
        } else {
            Message.obtain(uiHandler, 5).sendToTarget();
        }
    }

    /**
     * Builds a ChatItem from the message and its JSON data, then routes it by its type code.
     */
    public void handleIncomingMessage(Context context, ChatMessage chatMessage, String jsonData) throws JSONException {
        AppLog.logInfo("UIManager", ChatPreferences.INSTANCE.getAgentName() + " : " + chatMessage.getBody() + " <UI>");
        ChatItem message = ChatUtils.buildAgentMessageFromJson(chatMessage, jsonData);
        // This static flag is set for every incoming message, whatever its type.
        ChatScreen.scrollToBottom = true;
        AppLog.logError("UIManager", "chat message is " + message.getType());
        if (message.getType() == 6L) {
            // location
            fetchLocation(context, message);
        } else if (message.getType() == 7L) {
            // image with thumbnail
            downloadThumbnail(context, message);
        } else if (message.getType() == 8L) {
            // document
            ChatUtils.insertMessage(context, message);
            // A document is stored and may trigger a notification, but it is not posted to the
            // handler here.
            if (!ReveChatActivity.resumed) {
                ChatUtils.sendNotification(context, message.getPeerName(), context.getString(StringIds.revechatsdk_doc_received), ChatUtils.messageNotificationId);
            }
        } else {
            // Other types are stored first, so the item is kept even when the app is in the
            // background and only a notification goes out.
            ChatUtils.insertMessage(context, message);
            if (!ReveChatActivity.resumed) {
                ChatUtils.sendNotification(context, message.getPeerName(), message.getBody(), ChatUtils.messageNotificationId);
                return;
            }
            Handler uiHandler = ReveChatActivity.mainHandler;
            if (uiHandler == null) {
                Log.e("ui handler", "null");
                return;
            } else {
                // Message.obtain takes a pooled Message with code 8 and the item as its payload;
                // sendToTarget queues it on the handler's looper.
                Message.obtain(uiHandler, 8, message).sendToTarget();
            }
        }
    }


    /**
     * Passes the raw ChatMessage, not a ChatItem, as the payload, and stores nothing.
     */
    public void showChatMessage(ChatMessage chatMessage) {
        AppLog.logInfo("UIManager", SessionHolder.getSession().getAccountId() + " : " + chatMessage.getBody() + " <UI>");
        Handler uiHandler = ReveChatActivity.mainHandler;
        if (uiHandler == null) {
            AppLog.logDebug("UIManager", "uiHandler null");
            return;
        } else {
            Message.obtain(uiHandler, 7, chatMessage).sendToTarget();
        }
    }

    /**
     * The new agent's name is only logged; the handler receives the code alone.
     */
    public void showAgentTransferred(String agent) {
        AppLog.logInfo("UIManager", "Chat has been transferred to new Agent " + agent);
        Handler uiHandler = ReveChatActivity.mainHandler;
        if (uiHandler == null) {
            AppLog.logDebug("UIManager", "uiHandler null");
            return;
        } else {
            Message.obtain(uiHandler, 12).sendToTarget();
        }
    }

    /**
     * showChattingView and showChattingInterface post different codes, 14 and 3, so each reaches
     * its own handler case.
     */
    public void showChattingView() {
        AppLog.logInfo("UIManager", "displaying chatting interface");
        Handler uiHandler = ReveChatActivity.mainHandler;
        if (uiHandler == null) {
            AppLog.logDebug("UIManager", "uiHandler null");
            return;
        } else {
            Message.obtain(uiHandler, 14).sendToTarget();
        }
    }

    public void hideTypingIndicator() {
        AppLog.logInfo("UIManager", "hiding agent's typing notification <UI>");
        Handler uiHandler = ReveChatActivity.mainHandler;
        if (uiHandler == null) {
            AppLog.logDebug("UIManager", "uiHandler null");
            return;
        } else {
            Message.obtain(uiHandler, 11).sendToTarget();
        }
    }

    public void refreshDepartments() {
        AppLog.logInfo("UIManager", "refreshing department interface");
        Handler uiHandler = ReveChatActivity.mainHandler;
        if (uiHandler == null) {
            AppLog.logDebug("UIManager", "uiHandler null");
            return;
        } else {
            Message.obtain(uiHandler, 20).sendToTarget();
        }
    }

    /**
     * Pairs with hideTypingIndicator; both post codes with no payload.
     */
    public void showTypingIndicator() {
        AppLog.logInfo("UIManager", "showing agent's typing notification <UI>");
        Handler uiHandler = ReveChatActivity.mainHandler;
        if (uiHandler == null) {
            AppLog.logDebug("UIManager", "uiHandler null");
            return;
        } else {
            Message.obtain(uiHandler, 10).sendToTarget();
        }
    }


    /**
     * Ban, unauthorized and socket events carry no detail; only the code reaches the handler.
     */
    public void showBanMessage() {
        AppLog.logInfo("UIManager", "Ban Message");
        Handler uiHandler = ReveChatActivity.mainHandler;
        if (uiHandler == null) {
            AppLog.logDebug("UIManager", "uiHandler null");
            return;
        } else {
            Message.obtain(uiHandler, 26).sendToTarget();
        }
    }

    public void showChatInitiate() {
        AppLog.logInfo("UIManager", "displaying chat initiate interface");
        Handler uiHandler = ReveChatActivity.mainHandler;
        if (uiHandler == null) {
            AppLog.logDebug("UIManager", "uiHandler null");
            return;
        } else {
            Message.obtain(uiHandler, 2).sendToTarget();
        }

    }

    public void showRequestDeclined() {
        System.out.println("<UI> displaying chat request declined interface <UI>");
        Handler uiHandler = ReveChatActivity.mainHandler;
        if (uiHandler == null) {
            AppLog.logDebug("UIManager", "uiHandler null");
            return;
        } else {
            Message.obtain(uiHandler, 6).sendToTarget();
        }
    }


    public void showChattingInterface() {
        AppLog.logInfo("UIManager", "displaying chatting interface");
        Handler uiHandler = ReveChatActivity.mainHandler;
        if (uiHandler == null) {
            AppLog.logDebug("UIManager", "uiHandler null");
            return;
        } else {
            Message.obtain(uiHandler, 3).sendToTarget();
        }
    }

    public void showFeedbackForm() {
        AppLog.logInfo("UIManager", "displaying feedback form");
        Handler uiHandler = ReveChatActivity.mainHandler;
        if (uiHandler == null) {
            AppLog.logDebug("UIManager", "uiHandler null");
            // Unlike the other show methods, a missing handler does not drop the form here:
            // FeedbackFallback.show is used instead.
            FeedbackFallback.show();
            return;
        } else {
            Message.obtain(uiHandler, 4).sendToTarget();
        }
    }

    public void showOfflineInterface() {
        AppLog.logInfo("UIManager", "displaying offline interface <UI>");
        Handler uiHandler = ReveChatActivity.mainHandler;
        if (uiHandler == null) {
            AppLog.logDebug("UIManager", "uiHandler null");
            return;
        } else {
            Message.obtain(uiHandler, 9).sendToTarget();
        }

    }

    public void showPreChatForm() {
        AppLog.logInfo("UIManager", " displaying pre-chat form");
        Handler uiHandler = ReveChatActivity.mainHandler;
        if (uiHandler == null) {
            AppLog.logDebug("UIManager", "uiHandler null");
            return;
        } else {
            Message.obtain(uiHandler, 1).sendToTarget();
        }
    }

    /**
     * ScreenShareStartTask calls this from a background thread; the handler moves the work onto
     * its own thread.
     */
    public void showScreenShare() {
        Handler uiHandler = ReveChatActivity.mainHandler;
        if (uiHandler == null) {
            AppLog.logDebug("UIManager", "uiHandler null");
            return;
        } else {
            Message.obtain(uiHandler, 25).sendToTarget();
        }
    }

    public void showUnauthorized() {
        AppLog.logInfo("UIManager", "Authorized Message");
        Handler uiHandler = ReveChatActivity.mainHandler;
        if (uiHandler == null) {
            AppLog.logDebug("UIManager", "uiHandler null");
            return;
        } else {
            Message.obtain(uiHandler, 27).sendToTarget();
        }
    }

    /**
     * VideoStartTask calls this only after it has set the media type and originator on
     * CallManager.
     */
    public void showVideoCall() {
        AppLog.logInfo("UIManager", " displaying pre-chat form");
        Handler uiHandler = ReveChatActivity.mainHandler;
        if (uiHandler == null) {
            AppLog.logDebug("UIManager", "uiHandler null");
            return;
        } else {
            Message.obtain(uiHandler, 19).sendToTarget();
        }
    }

    /**
     * VoiceStartTask calls this the same way, after setting the media type to voice.
     */
    public void showVoiceCall() {
        AppLog.logInfo("UIManager", " displaying pre-chat form");
        Handler uiHandler = ReveChatActivity.mainHandler;
        if (uiHandler == null) {
            AppLog.logDebug("UIManager", "uiHandler null");
            return;
        } else {
            Message.obtain(uiHandler, 18).sendToTarget();
        }
    }

    /**
     * Like the other methods here, this only queues a code; UiManager keeps no state, so repeated
     * calls post repeated messages.
     */
    public void showSocketClosed() {
        AppLog.logInfo("UIManager", "Socket Closed");
        Handler uiHandler = ReveChatActivity.mainHandler;
        if (uiHandler == null) {
            AppLog.logDebug("UIManager", "uiHandler null");
            return;
        } else {
            Message.obtain(uiHandler, 13).sendToTarget();
        }
    }

    public void showSocketOpen() {
        AppLog.logInfo("UIManager", "Socket Open");
        Handler uiHandler = ReveChatActivity.mainHandler;
        if (uiHandler == null) {
            AppLog.logDebug("UIManager", "uiHandler null");
            return;
        } else {
            Message.obtain(uiHandler, 15).sendToTarget();
        }
    }
}
