/*
 * Implements the audio device module's record error callback and keeps the screen-share fragment
 * it belongs to.
 */
package com.elvalio.revechatsdk.ui;

import org.webrtc.audio.JavaAudioDeviceModule;

class ScreenShareRecordErrorCallback implements JavaAudioDeviceModule.AudioRecordErrorCallback {

    final ScreenShareFragment owner;

    ScreenShareRecordErrorCallback(ScreenShareFragment screen) {
        owner = screen;
    }
}
