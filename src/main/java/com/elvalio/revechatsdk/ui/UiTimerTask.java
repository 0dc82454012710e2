package com.elvalio.revechatsdk.ui;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Timer callbacks run on the timer's own thread, so the work is handed to the UI thread. The
 * timer serves this one task, so the task cancels it, which ends the timer's thread.
 */
class UiTimerTask extends TimerTask {

    final ReveChatActivity activity;
    final Timer timer;

    UiTimerTask(ReveChatActivity activity, Timer timer) {
        this.activity = activity;
        this.timer = timer;
    }

    @Override
    public void run() {
        timer.cancel();
        activity.runOnUiThread(new ReconnectRunnable(this));
    }
}
