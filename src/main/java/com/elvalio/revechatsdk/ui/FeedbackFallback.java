package com.elvalio.revechatsdk.ui;

import android.content.Context;
import android.content.Intent;

import com.elvalio.revechatsdk.Utility.AppLog;

/**
 * Shows the feedback form when no chat screen is alive: starts ReveChatActivity, which opens the
 * form when it finds the "show_feedback" extra. Needs the context stored by
 * ChatService.startSession.
 */
class FeedbackFallback {

    static void show() {
        Context context = ChatService.appContext;
        // appContext is null until startSession has run. In that case the form is skipped and only
        // a debug line is logged.
        if (context == null) {
            AppLog.logDebug("UIManager", "no context for the feedback form");
            return;
        }
        Intent intent = new Intent(context, ReveChatActivity.class);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("show_feedback", true);
        context.startActivity(intent);
    }
}
