/*
 * Sets the fragment's speaker button to the loudspeaker-on icon. VoiceCallSpeakerToggleTask posts
 * it to the UI thread after switching speakerphone on.
 */
package com.elvalio.revechatsdk.ui;

import app.res.DrawableIds;

class VoiceCallLoudspeakerOnRunnable implements Runnable {

    final VoiceCallSpeakerToggleTask speakerTask;

    VoiceCallLoudspeakerOnRunnable(VoiceCallSpeakerToggleTask speakerTask) {
        this.speakerTask = speakerTask;
    }

    @Override
    public void run() {
        speakerTask.callFragment.speakerButton.setImageResource(DrawableIds.revechatsdk_loudspeaker_on);
    }
}
