/*
 * When playback ends, the player given at construction, rather than the callback's argument, is
 * stopped and released, so that instance cannot be started again afterwards.
 */
package com.elvalio.revechatsdk.ui;

import android.media.MediaPlayer;

import com.elvalio.revechatsdk.Utility.AppLog;

/**
 * Stops and releases the player when playback completes.
 */
final class SoundCompletionListener implements MediaPlayer.OnCompletionListener {
    final MediaPlayer player;

    SoundCompletionListener(MediaPlayer player) {
        this.player = player;
    }

    public void onCompletion(MediaPlayer mediaPlayer) {
        AppLog.logDebug("ChatUtils", "sound stop");
        player.stop();
        player.release();
    }
}
