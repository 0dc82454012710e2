/*
 * Sets the fragment's speaker button to the loudspeaker-off icon. VoiceCallSpeakerToggleTask posts
 * it to the UI thread after switching speakerphone off, because views may only change on that
 * thread.
 */
package com.elvalio.revechatsdk.ui;

import app.res.DrawableIds;

class VoiceCallLoudspeakerOffRunnable implements Runnable {

    final VoiceCallSpeakerToggleTask speakerTask;

    VoiceCallLoudspeakerOffRunnable(VoiceCallSpeakerToggleTask speakerTask) {
        this.speakerTask = speakerTask;
    }

    @Override
    public void run() {
        speakerTask.callFragment.speakerButton.setImageResource(DrawableIds.revechatsdk_loudspeaker_off);
    }
}
