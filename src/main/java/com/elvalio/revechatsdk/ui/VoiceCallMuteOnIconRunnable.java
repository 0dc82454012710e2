/*
 * Sets the mic button to the mute-on icon, reaching the fragment through the task's owner field.
 * It must run on the UI thread.
 */
package com.elvalio.revechatsdk.ui;

import app.res.DrawableIds;

class VoiceCallMuteOnIconRunnable implements Runnable {

    final VoiceCallMuteToggleTask task;

    VoiceCallMuteOnIconRunnable(VoiceCallMuteToggleTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.owner.micButton.setImageResource(DrawableIds.revechatsdk_mute_on);
    }
}
