/*
 * Runnable that sets the microphone button, reached through its toggle task's owner, to the
 * mute-off image.
 */
package com.elvalio.revechatsdk.ui;

import app.res.DrawableIds;

class VoiceCallMuteOffIconRunnable implements Runnable {
    final VoiceCallMuteToggleTask owner;

    VoiceCallMuteOffIconRunnable(VoiceCallMuteToggleTask toggleMuteTask) {
        this.owner = toggleMuteTask;
    }

    @Override
    public void run() {
        this.owner.owner.micButton.setImageResource(DrawableIds.revechatsdk_mute_off);
    }
}
