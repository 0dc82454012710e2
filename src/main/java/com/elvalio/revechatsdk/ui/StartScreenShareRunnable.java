package com.elvalio.revechatsdk.ui;

import android.content.Intent;

import com.elvalio.revechatsdk.Service.MediaProjectionService;

/**
 * Starts the screen capture service with the screen's reply messenger; the service answers with
 * "start" once capture runs.
 */
class StartScreenShareRunnable implements Runnable {

    final ScreenShareFragment owner;

    StartScreenShareRunnable(ScreenShareFragment screen) {
        owner = screen;
    }

    @Override
    public void run() {
        Intent intent = new Intent(owner.context, MediaProjectionService.class);
        // The service answers through this messenger, so it has to be in the intent before
        // startService.
        intent.putExtra("messenger", owner.messenger);
        intent.putExtra("service_flag", 1);
        owner.context.startService(intent);
        // Set as soon as the start is requested, before the service confirms capture.
        ScreenShareFragment.isStarted = true;
    }
}
