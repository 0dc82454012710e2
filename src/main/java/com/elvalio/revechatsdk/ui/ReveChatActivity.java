/*
 * Hosts the chat screens in one activity: status codes arrive at mainHandler, and handleMessage
 * either acts on them directly (typing rows, snackbar, dialogs) or builds a Bundle whose
 * "fragment_type" FragmentSwitchHandler turns into a fragment in the container. Connection loss
 * comes in as code 13 or through ConnectivityReceiver and leads to retryConnection and reconnect,
 * which restart the session through ChatService or tell StartFragment; code 15 resets the retry
 * count and hides the snackbar. Lifecycle callbacks keep SessionHolder's connected flag, screenOn,
 * destroyed and resumeCount current, and these decide whether a reconnect is tried. The static
 * instance and mainHandler are set in onCreate, and mainHandler is null again after onDestroy.
 */
package com.elvalio.revechatsdk.ui;

import android.Manifest;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import app.res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;
import app.connection.ConnectionManager;
import app.connection.ConnectionState;
import app.call.webrtc.CallManager;
import app.message.ChatMessage;
import app.session.ChatState;

import com.google.android.material.snackbar.Snackbar;
import com.elvalio.revechatsdk.Utility.AppLog;
import com.elvalio.revechatsdk.Utility.AppUtils;
import com.elvalio.revechatsdk.Utility.FeatureFlags;
import com.elvalio.revechatsdk.Utility.SessionHolder;
import com.elvalio.revechatsdk.storage.ChatPreferences;

import java.util.Iterator;
import java.util.Timer;

/**
 * Acts as the Handler.Callback of mainHandler, so every message sent to that handler reaches
 * handleMessage on the thread that created it in onCreate.
 */
public class  ReveChatActivity extends AppCompatActivity implements Handler.Callback {
    /**
     * Points to the activity that most recently ran onCreate.
     */
    public static ReveChatActivity instance;
    /**
     * Null before the first onCreate and after onDestroy, so code that posts to it must expect
     * null.
     */
    public static Handler mainHandler;
    /**
     * True only between onResume and onPause.
     */
    public static boolean resumed;
    private final ConnectivityReceiver connectivityReceiver;
    public Context activityContext;
    /**
     * Cleared by ConnectivityReceiver when the network drops; while it is false, a later connected
     * broadcast calls reconnect().
     */
    public boolean online = true;
    private final FragmentSwitchHandler fragmentHandler;
    /**
     * Read by case 13: when the screen was off at the last onPause, a closed socket is not
     * retried.
     */
    boolean screenOn;
    private FrameLayout container;
    private final boolean disabled = false;
    /**
     * Set when the offline or declined form is shown (cases 9 and 6); onBackPressed then closes
     * the socket.
     */
    private boolean chatEnded = false;
    private RelativeLayout parentLayout;
    private Snackbar snackbar;
    /**
     * Set by onBackPressed before it closes the socket, so the following case 13 shows the
     * start-chat control instead of retrying.
     */
    boolean isChatClosedManually;
    /**
     * Lets reconnect() ignore retries that a timer fires after onDestroy.
     */
    boolean destroyed;
    /**
     * Counts retries since the socket last opened; case 15 puts it back to 0.
     */
    public int reconnectAttempts;
    /**
     * Lets onResume skip the reconnect check on the first resume after onCreate, when
     * startFragment is already starting the connection.
     */
    int resumeCount;

    public ReveChatActivity() {
        this.isChatClosedManually = false;
        this.destroyed = false;
        this.reconnectAttempts = 0;
        this.resumeCount = 0;
        this.connectivityReceiver = new ConnectivityReceiver();
        this.fragmentHandler = new FragmentSwitchHandler();
    }

    /**
     * Does nothing unless the activity is alive, the network is up and ConnectionManager reports
     * DISCONNECTED. On the start screen it hands StartFragment message 1, the value startFragment
     * uses when online; on any other screen it shows the reconnecting snackbar and starts a new
     * session through ChatService.
     */
    final void reconnect() {
        if (!this.destroyed && AppUtils.isNetworkConnected(this) && ConnectionManager.INSTANCE.getState() == ConnectionState.DISCONNECTED) {
            AppLog.logDebug("ReveChatActivity", "Reconnecting");
            Fragment fragment = getCurrentFragment();
            if (fragment instanceof StartFragment) {
                Bundle bundle = new Bundle();
                bundle.putInt("fragment_message", 1);
                ((StartFragment) fragment).handleMessageType(bundle);
            } else {
                displaySnackBar(getString(StringIds.revechatsdk_common_reconnecting));
                ChatService.startSession(this);
            }
        }
    }

    /**
     * Retries only while the network is up, and offline calls are not counted. The first attempt
     * after a socket opens runs at once; each later one waits 10 seconds on its own Timer. For
     * example, three losses in a row give an immediate reconnect, then one after 10 s, then
     * another after 10 s, until case 15 resets the count.
     */
    private void retryConnection() {
        if (!AppUtils.isNetworkConnected(this)) {
            AppLog.logDebug("ReveChatActivity", "Internet not available");
            return;
        }
        this.reconnectAttempts++;
        if (this.reconnectAttempts == 1) {
            reconnect();
            return;
        }
        AppLog.logDebug("ReveChatActivity", "Will Reconnect after 10 second");
        Timer timer = new Timer();
        // The task receives the activity and its Timer; when it fires, reconnect() checks
        // destroyed and the connection state again.
        timer.schedule(new UiTimerTask(this, timer), 10000);
    }

    /**
     * Opens StartFragment (type 3) through fragmentHandler rather than a direct transaction;
     * message 1 marks the network as available, 2 as unavailable.
     */
    private void startFragment() {
        AppLog.logDebug("ReveChatActivity", "startFragment");
        Bundle bundle = new Bundle();
        bundle.putInt("fragment_type", 3);
        bundle.putInt("fragment_message", AppUtils.isNetworkConnected(this) ? 1 : 2);
        Message message = new Message();
        message.setData(bundle);
        this.fragmentHandler.sendMessage(message);
    }

    // Ends any running or incoming call held by the attached fragments.
    private void notifyBackPressed() {
        // Walks every attached fragment, not just the one in the container, so a call running
        // under another screen also ends; null entries are skipped.
        Iterator it = getSupportFragmentManager().getFragments().iterator();
        while (it.hasNext()) {
            Fragment next = (Fragment) it.next();
            if (next != null && (next instanceof VoiceCallFragment)) {
                ((VoiceCallFragment) next).onEndCallClicked();
            } else if (next != null && (next instanceof VideoCallFragment)) {
                ((VideoCallFragment) next).endCall();
            } else if (next != null && (next instanceof ScreenShareFragment)) {
                ((ScreenShareFragment) next).endCall();
            } else if (next != null && (next instanceof CallReceiverFragment)) {
                ((CallReceiverFragment) next).onRejectClicked();
            }
        }
    }

    /**
     * Keeps a single snackbar and rewrites its text, so repeated status messages never stack. The
     * indefinite duration keeps it shown until case 15 dismisses it.
     */
    public void displaySnackBar(String str) {
        AppLog.logDebug("ReveChatActivity", "displaySnackBar");
        if (this.snackbar == null) {
            this.snackbar = Snackbar.make(this.parentLayout, str, Snackbar.LENGTH_INDEFINITE);
        } else {
            this.snackbar.setText(str);
        }
        // The message input is made unfocusable while the snackbar covers the chat; case 15 makes
        // it focusable again.
        if (getCurrentFragment() instanceof ChatScreen) {
            ((ChatScreen) getSupportFragmentManager().findFragmentById(ViewIds.container)).messageInput.setFocusable(false);
        }
        this.snackbar.show();
    }

    /**
     * Reads message.what as a status code. Cases that only change the screen leave the switch with
     * a bundle and a message and reach the shared send at the end; the others finish their work
     * and return early. Any unknown code returns false, so the Handler's own handleMessage gets
     * it.
     */
    @Override
    public boolean handleMessage(Message message) {
        ChatItem chatItem;
        Bundle bundle;
        Message fragmentMessage;
        Log.e("ui hanler", "handleMessage ");
        switch (message.what) {
            // Shows the feedback form (type 7) and asks the chat list to scroll to the end.
            case 4:
                AppLog.logDebug("ReveChatActivity", "FEEDBACK_FORM");
                AppLog.logDebug("ReveChatActivity", "CHAT CLOSED BY VISITOR ");

                Bundle feedbackBundle = new Bundle();
                Message feedbackMessage = new Message();
                feedbackBundle.putInt("fragment_type", 7);
                feedbackMessage.setData(feedbackBundle);
                this.fragmentHandler.sendMessage(feedbackMessage);

                ChatScreen.scrollToBottom = true;
                return true;
            case 10:
                AppLog.logDebug("ReveChatActivity", "SHOW_AGENT_TYPING");
                // Typing is shown and hidden by inserting a row with the same text; type 9 here
                // shows it and type 10 in case 11 hides it.
                chatItem = new ChatItem(getString(StringIds.revechatsdk_agent_typing), System.currentTimeMillis(), 9);
                ChatUtils.insertMessage(this, chatItem);
                ChatScreen.scrollToBottom = true;
                return true;
            case 11:
                AppLog.logDebug("ReveChatActivity", "HIDE_AGENT_TYPING");
                chatItem = new ChatItem(getString(StringIds.revechatsdk_agent_typing), System.currentTimeMillis(), 10);
                ChatUtils.insertMessage(this, chatItem);
                ChatScreen.scrollToBottom = true;
                return true;
            case 7:
                AppLog.logDebug("ReveChatActivity", "VISITOR_MESSAGE");
                // message.obj must be a ChatMessage; it is turned into a sent-message row before
                // it is inserted.
                ChatUtils.insertMessage(this, ChatUtils.buildSentMessage((ChatMessage) message.obj));
                ChatScreen.scrollToBottom = true;
                supportInvalidateOptionsMenu();
                return true;
            case 8:
                Log.e("agent msg", "recieved!");
                // Only refreshes the options menu and plays the receive sound; this case inserts
                // no row.
                supportInvalidateOptionsMenu();
                ChatUtils.playReceiveSound(this);
                return true;
            case 1:
                AppLog.logDebug("ReveChatActivity", "PRECHAT_FORM");
                // The visitor id is written only while none is stored, so a value saved earlier is
                // kept.
                if (ChatPreferences.getVisitorId(this) == null) {
                    ChatPreferences.setVisitorId(this, SessionHolder.getSession().getAgentName());
                }
                // When the offline-message form is showing, the prechat form is not put over it.
                if (getCurrentFragment() instanceof OfflineMessageFragment) {
                    return true;
                }
                bundle = new Bundle();
                fragmentMessage = new Message();
                bundle.putInt("fragment_type", 8);
                break;
            case 2:
                if (ChatPreferences.getVisitorId(this) == null) {
                    ChatPreferences.setVisitorId(this, SessionHolder.getSession().getAgentName());
                }
                AppLog.logDebug("ReveChatActivity", "CHAT_INITIATE_INTERFACE");
                bundle = new Bundle();
                fragmentMessage = new Message();
                bundle.putInt("fragment_type", 1);
                break;
            case 3:
                AppLog.logDebug("ReveChatActivity", "CHATTING_INTERFACE");
                bundle = new Bundle();
                fragmentMessage = new Message();
                bundle.putInt("fragment_type", 1);
                break;
            case 5:
                AppLog.logDebug("ReveChatActivity", "QUEUE_INTERFACE");
                // A positive queue position keeps the start screen and shows the place in the
                // queue; for example, position 2 sends type 3, message 3 and queue_no 2. At 0 or
                // below, the offline form opens with the decline title.
                int queuePosition = ChatState.INSTANCE.getQueuePosition();
                if (queuePosition > 0) {
                    Bundle queueBundle = new Bundle();
                    queueBundle.putInt("fragment_type", 3);
                    queueBundle.putInt("fragment_message", 3);
                    queueBundle.putInt("queue_no", queuePosition);
                    Message queueMessage = new Message();
                    queueMessage.setData(queueBundle);
                    this.fragmentHandler.sendMessage(queueMessage);
                    return true;
                }
                bundle = new Bundle();
                bundle.putInt("fragment_type", 2);
                bundle.putString("title_message", getString(StringIds.revechatsdk_header_offline_window_decline));
                fragmentMessage = new Message();
                break;
            case 9:
                AppLog.logDebug("ReveChatActivity", "OFFLINE_INTERFACE");
                bundle = new Bundle();
                bundle.putInt("fragment_type", 2);
                bundle.putString("title_message", getString(StringIds.revechatsdk_header_offline_window));
                fragmentMessage = new Message();
                // Unlike the cases that break, 9 and 6 send their own message so they can also
                // mark the chat as ended for onBackPressed.
                fragmentMessage.setData(bundle);
                this.fragmentHandler.sendMessage(fragmentMessage);
                this.chatEnded = true;
                return true;
            case 6:
                AppLog.logDebug("ReveChatActivity", "CHAT_REQUEST_DECLINED");
                bundle = new Bundle();
                bundle.putInt("fragment_type", 2);
                bundle.putString("title_message", getString(StringIds.revechatsdk_header_offline_window_decline));
                fragmentMessage = new Message();
                fragmentMessage.setData(bundle);
                this.fragmentHandler.sendMessage(fragmentMessage);
                this.chatEnded = true;
                return true;
            case 13:
                AppLog.logDebug("ReveChatActivity", "SOCKET_CLOSED");
                AppLog.logDebug("ReveChatActivity", "isChatClosedManually:" + this.isChatClosedManually);
                // A socket closed after a manual close, or while the screen was off at the last
                // pause, is not retried; a visible ChatScreen only switches back to its start-chat
                // control.
                if (this.isChatClosedManually || !this.screenOn) {
                    AppLog.logDebug("ReveChatActivity", "chat closed manually or screen is off");
                    Fragment fragment = getCurrentFragment();
                    if (fragment != null && (fragment instanceof ChatScreen)) {
                        ((ChatScreen) fragment).showStartChat();
                    }
                    return true;
                }
                Fragment currentFragment = getCurrentFragment();
                if (currentFragment instanceof StartFragment) {
                    Bundle statusBundle = new Bundle();
                    statusBundle.putInt("fragment_message", 4);
                    ((StartFragment) currentFragment).handleMessageType(statusBundle);
                } else {
                    displaySnackBar(getString(StringIds.revechatsdk_common_connection_problem));
                }
                // Runs after either notice, on the start screen and on every other screen.
                retryConnection();
                return true;
            case 15:
                AppLog.logDebug("ReveChatActivity", "SOCKET_OPEN");
                // Resetting the count makes the next loss retry at once instead of after 10
                // seconds.
                this.reconnectAttempts = 0;
                // The snackbar is dismissed but kept, so displaySnackBar reuses the same one next
                // time.
                if (this.snackbar != null) {
                    this.snackbar.dismiss();
                    if (getCurrentFragment() instanceof ChatScreen) {
                        ((ChatScreen) getSupportFragmentManager().findFragmentById(ViewIds.container)).messageInput.setFocusable(true);
                    }
                }
                return true;
            case 14:
                AppLog.logDebug("ReveChatActivity", "CHAT_REQUEST_ACCEPTED");
                // Adds the agent-joined row (type 4) before the chat screen (type 1) is opened by
                // the shared send.
                chatItem = new ChatItem(getString(StringIds.revechatsdk_agent_join_chat), System.currentTimeMillis(), 4);
                ChatScreen.scrollToBottom = true;
                ChatUtils.insertMessage(this, chatItem);
                ChatScreen.scrollToBottom = true;
                bundle = new Bundle();
                fragmentMessage = new Message();
                bundle.putInt("fragment_type", 1);
                break;
            case 12:
                AppLog.logDebug("ReveChatActivity", "CHAT_TRANSFERRED");
                // A transfer is only logged; the screen stays as it is.
                return true;
            case 16:
                AppLog.logDebug("ReveChatActivity", "INCOMING_CALL_RECEIVER_INTERFACE");
                bundle = new Bundle();
                fragmentMessage = new Message();
                bundle.putInt("fragment_type", 4);
                break;
            case 18:
                AppLog.logDebug("ReveChatActivity", "VOICE_CALL_INTERFACE");
                bundle = new Bundle();
                fragmentMessage = new Message();
                bundle.putInt("fragment_type", 5);
                break;
            case 19:
                AppLog.logDebug("ReveChatActivity", "VIDEO_CALL_INTERFACE");
                bundle = new Bundle();
                fragmentMessage = new Message();
                bundle.putInt("fragment_type", 6);
                break;

            // Type 10 opens the screen-share fragment.
            case 25:
                AppLog.logDebug("ReveChatActivity", "VIDEO_CALL_INTERFACE");
                bundle = new Bundle();
                fragmentMessage = new Message();
                bundle.putInt("fragment_type", 10);
                break;
            // Type 9 redraws the department picker in place rather than adding a new fragment.
            case 20:
                AppLog.logDebug("ReveChatActivity", "REFRESH_DEPT_INTERFACE");
                bundle = new Bundle();
                fragmentMessage = new Message();
                bundle.putInt("fragment_type", 9);
                break;
            case 26:
                AppLog.logDebug("ReveChatActivity", "Ban Message");
                // The dialog cannot be cancelled, so it closes only through its button listener.
                AlertDialog.Builder banDialog = new AlertDialog.Builder(this);
                banDialog.setTitle("Ban");
                banDialog.setMessage("You have been banned by agent.");
                banDialog.setCancelable(false);

                DialogInterface.OnClickListener listener = new ReveChatFinishListener(this);
                banDialog.setPositiveButton("ok", listener);
                banDialog.show();
                return true;
            case 27:
                AppLog.logDebug("ReveChatActivity", "Unauthorized Issue");
                AlertDialog.Builder unauthorizedDialog = new AlertDialog.Builder(this);
                unauthorizedDialog.setTitle("");
                unauthorizedDialog.setMessage("There might be some unauthorized issue.");
                unauthorizedDialog.setCancelable(false);

                // The dialog cannot be cancelled, so its only exit is the button, which finishes
                // the activity.
                DialogInterface.OnClickListener exitListener = new ExitClickListener(this);
                unauthorizedDialog.setPositiveButton("ok", exitListener);
                unauthorizedDialog.show();
                return true;
            default:
                return false;
        }
        // Shared send for every case that broke out of the switch with a bundle and message
        // prepared.
        fragmentMessage.setData(bundle);
        this.fragmentHandler.sendMessage(fragmentMessage);
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppLog.logDebug("ReveChatActivity", "OnActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * While a call or incoming-call screen is current, back ends the call but does not leave the
     * screen; the call fragments are expected to move on themselves. Otherwise the default back
     * action runs, and once the chat has ended the socket is closed.
     */
    @Override
    public void onBackPressed() {
        Fragment fragment = getCurrentFragment();
        // Runs before the call-screen check, so calls end even when the back press is then
        // swallowed.
        notifyBackPressed();
        if ((fragment instanceof VoiceCallFragment) || (fragment instanceof ScreenShareFragment) || (fragment instanceof VideoCallFragment) || (fragment instanceof CallReceiverFragment)) {
            return;
        }
        super.onBackPressed();
        AppLog.logDebug("ReveChatActivity", "onBackPressed");

        if (chatEnded) {
            // Set before the disconnect so the socket-closed message that follows does not start a
            // retry.
            this.isChatClosedManually = true;
            ChatService.disconnectSocket();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        AppLog.logDebug("ReveChatActivity", "onCreate");
        SessionHolder.setConnected(true);

        setContentView(LayoutIds.revechatsdk_activity_chat);

        this.parentLayout = findViewById(ViewIds.parentLayout);
        container = this.findViewById(ViewIds.container);
        container.setVisibility(View.VISIBLE);

        Toolbar toolbar = findViewById(ViewIds.my_toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(StringIds.revechatsdk_title_chat_window));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setElevation(0.0f);
        }
        toolbar.setNavigationOnClickListener(new ReveChatBackListener(this));
        // The handler and instance must exist before the start screen and any feedback message are
        // sent, since fragments and other code post through them.
        mainHandler = new Handler(this);
        instance = this;
        startFragment();
        // Started by FeedbackFallback: the feedback form follows the start screen.
        if (getIntent().getBooleanExtra("show_feedback", false)) {
            Message.obtain(mainHandler, 4).sendToTarget();
        }
        // Registered for connectivity broadcasts here and unregistered in onDestroy.
        IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(this.connectivityReceiver, intentFilter);
        this.fragmentHandler.setActivity(this);
        this.online = true;
        this.activityContext = this;
        // Camera, storage and audio permissions are asked for at start; the results update
        // FeatureFlags.
        requestAppPermissions();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppLog.logDebug("ReveChatActivity", "onDestroy>>");
        // Call resources are released before the flags below stop later reconnects.
        CallManager.INSTANCE.releaseResources();
        SessionHolder.setConnected(false);
        // Any timer retry still waiting now returns without reconnecting.
        this.destroyed = true;
        unregisterReceiver(this.connectivityReceiver);
        // Cleared so the static handler no longer leads to this destroyed activity.
        mainHandler = null;
        this.fragmentHandler.clearActivity();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // From here until onResume, code reading resumed sees false.
        this.fragmentHandler.pause();
        resumed = false;
        SessionHolder.setConnected(false);
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // isInteractive exists from API 20; older devices use isScreenOn. The value is taken at
        // pause, so pausing because the screen turned off leaves it false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            this.screenOn = powerManager.isInteractive();
        } else {
            this.screenOn = powerManager.isScreenOn();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 is audio, 2 camera and 3 storage, the same codes requestAppPermissions
        // uses. A granted camera leads to asking for audio if it is missing, and a granted audio
        // leads to asking for storage, so consent can pass along the chain. An empty result array,
        // as when a request is cancelled, counts as neither granted nor denied.
        switch (requestCode) {

            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    CallManager.INSTANCE.setAudioPermission(true);
                    FeatureFlags.audioPermissionGranted = true;
                    if (ContextCompat.checkSelfPermission(ReveChatActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            requestPermissions(
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    3);
                        }
                    } else {
                        FeatureFlags.storagePermissionGranted = true;
                    }
                } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    Log.d("ReveChatActivity", "Camera Permission Denied");
                }
                return;

            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    CallManager.INSTANCE.setCameraPermission(true);
                    FeatureFlags.cameraPermissionGranted = true;
                    if (ContextCompat.checkSelfPermission(ReveChatActivity.this, android.Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            requestPermissions(
                                    new String[]{Manifest.permission.RECORD_AUDIO},
                                    1);
                        }
                    } else {
                        FeatureFlags.audioPermissionGranted = true;
                    }
                }
                return;

            case 3:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    FeatureFlags.storagePermissionGranted = true;
                }
                return;

            default:
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.fragmentHandler.resume();
        resumed = true;
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears all of this app's notifications once the chat is in view.
        notificationManager.cancelAll();
        screenOn = true;
        SessionHolder.setConnected(true);
        if (!AppUtils.isNetworkConnected(this)) {
            AppLog.logDebug("ReveChatActivity", "No internet");
        } else if (ConnectionManager.INSTANCE.getState() == ConnectionState.DISCONNECTED && resumeCount > 0) {
            reconnect();
        }
        resumeCount++;
    }

    @Override
    protected void onStop() {
        super.onStop();
        SessionHolder.setConnected(false);
    }

    public Fragment getCurrentFragment() {
        // Returns whatever fragment is in the container, or null when none has been added yet.
        return getSupportFragmentManager().findFragmentById(ViewIds.container);
    }

    /**
     * Asks for each missing permission on its own, one request after another, and only from
     * Android M on; a permission already granted just sets its FeatureFlags entry.
     */
    public void requestAppPermissions() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(
                        new String[]{Manifest.permission.CAMERA},
                        2);
            }
        } else {
            FeatureFlags.cameraPermissionGranted = true;
        }

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        3);
            }
        } else {
            FeatureFlags.storagePermissionGranted = true;
        }

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(
                        new String[]{Manifest.permission.RECORD_AUDIO},
                        1);
            }
        } else {
            FeatureFlags.audioPermissionGranted = true;
        }
    }

    /**
     * Every failure inside onReceive is caught and logged, so a broadcast never crashes the
     * activity.
     */
    private class ConnectivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Fragment fragment;
            AppLog.logDebug("ReveChatActivity", "onReceive");
            try {
                if (AppUtils.isNetworkConnected(ReveChatActivity.this)) {
                    AppLog.logDebug("ReveChatActivity", "online true");
                    if (!ReveChatActivity.this.online) {
                        ReveChatActivity.this.reconnect();
                    }
                } else {
                    AppLog.logDebug("ReveChatActivity", "online false");
                    ReveChatActivity.this.online = false;
                    fragment = ReveChatActivity.this.getCurrentFragment();
                    AppLog.logDebug("ReveChatActivity", "fragment:" + fragment);
                    // On the start screen the loss goes to StartFragment as message 2, the same
                    // value startFragment uses offline; any other screen gets the no-internet
                    // snackbar, and with no fragment yet nothing is shown.
                    if (fragment instanceof StartFragment) {
                        AppLog.logDebug("ReveChatActivity", "main fragment visible");
                        Bundle bundle = new Bundle();
                        bundle.putInt("fragment_message", 2);
                        ((StartFragment) fragment).handleMessageType(bundle);
                    } else if (fragment != null) {
                        AppLog.logDebug("ReveChatActivity", "main fragment not visible");
                        ReveChatActivity.this.displaySnackBar(ReveChatActivity.this.getString(StringIds.revechatsdk_common_no_internet));
                    }
                }
            } catch (Exception e) {
                AppLog.logError("ReveChatActivity", e.getMessage());
            }
        }
    }

    /**
     * Once case 8 sets the tag it stays "dept_fragment", so from then on every fragment replaces
     * the container's content under that tag; before that, each new fragment is added on top of
     * the earlier ones.
     */
    private class FragmentSwitchHandler extends com.elvalio.revechatsdk.Utility.FragmentMessageHandler {
        private String tag;

        private FragmentSwitchHandler() {
            this.tag = null;
        }

        // Shows the fragment selected by the message's "fragment_type".
        @Override
        protected final void processMessage(FragmentActivity activity, Message message) {
            Fragment fragment;
            Bundle data = message.getData();
            switch (data.getInt("fragment_type")) {
                case 1:
                    fragment = new ChatScreen();
                    break;
                case 7:
                    fragment = new FeedbackFragment();
                    // fragment_type is removed so the new fragment gets only the rest of the
                    // bundle, such as title_message, as its arguments.
                    data.remove("fragment_type");
                    data.getString("title_message");
                    fragment.setArguments(data);
                    break;
                case 8:
                    this.tag = "dept_fragment";
                    fragment = new DeptFragment();
                    break;
                case 9:
                    // Detaches and reattaches the existing department fragment, so it redraws in
                    // place without a new instance. Before the picker is first shown there is none,
                    // and the picker reads the departments when it is created.
                    Fragment deptFragment = ReveChatActivity.this.getSupportFragmentManager().findFragmentByTag("dept_fragment");
                    if (deptFragment != null) {
                        FragmentTransaction transaction = ReveChatActivity.this.getSupportFragmentManager().beginTransaction();
                        transaction.detach(deptFragment);
                        transaction.attach(deptFragment);
                        transaction.commit();
                    }
                    fragment = null;
                    break;
                case 10:
                    fragment = new ScreenShareFragment();
                    data.remove("fragment_type");
                    data.getString("title_message");
                    fragment.setArguments(data);
                    break;
                case 2:
                    fragment = new OfflineMessageFragment();
                    data.remove("fragment_type");
                    data.getString("title_message");
                    fragment.setArguments(data);
                    break;
                case 3:
                    AppLog.logDebug("ReveChatActivity", "FRAGMENT_START_FRAGMENT");
                    fragment = new StartFragment();
                    // The start screen receives the whole bundle, with fragment_type,
                    // fragment_message and any queue_no.
                    fragment.setArguments(data);
                    break;
                case 5:
                    fragment = new VoiceCallFragment();
                    data.remove("fragment_type");
                    data.getString("title_message");
                    fragment.setArguments(data);
                    break;
                case 6:
                    fragment = new VideoCallFragment();
                    data.remove("fragment_type");
                    data.getString("title_message");
                    fragment.setArguments(data);
                    break;
                case 4:
                    fragment = new CallReceiverFragment();
                    data.remove("fragment_type");
                    data.getString("title_message");
                    fragment.setArguments(data);
                    break;
                default:
                    fragment = null;
                    break;
            }
            // Null, as for type 9 or an unknown type, means no transaction is run.
            if (fragment != null) {
                FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();

                if (this.tag != null) {
                    transaction.replace(ViewIds.container, fragment, this.tag);
                } else {
                    transaction.add(ViewIds.container, fragment);
                }
                transaction.show(fragment);
                transaction.commit();
            }
        }
    }
}
