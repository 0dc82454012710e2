package com.elvalio.revechatsdk.ui;

import java.util.TimerTask;

/**
 * Timer callbacks run on the timer's own thread, so the work is handed to the UI thread.
 */
class UiTimerTask extends TimerTask {

    final ReveChatActivity activity;

    UiTimerTask(ReveChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new ReconnectRunnable(this));
    }
}
