/*
 * Runnable that asks the owning timer task's activity to try a reconnect whenever it is run.
 */
package com.elvalio.revechatsdk.ui;

class ReconnectRunnable implements Runnable {
    final UiTimerTask owner;

    ReconnectRunnable(UiTimerTask uiTimerTask) {
        this.owner = uiTimerTask;
    }

    @Override
    public void run() {
        this.owner.activity.reconnect();
    }
}
