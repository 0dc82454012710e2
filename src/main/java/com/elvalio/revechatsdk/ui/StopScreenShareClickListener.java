/*
 * Handles the stop-share button: it stops sharing through the fragment first, then on Android 9
 * (API 28) and later also stops the media projection service.
 */
package com.elvalio.revechatsdk.ui;

import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.elvalio.revechatsdk.Service.MediaProjectionService;

/**
 * Stops screen sharing.
 */
class StopScreenShareClickListener implements View.OnClickListener {

    final ScreenShareFragment owner;

    StopScreenShareClickListener(ScreenShareFragment screen) {
        owner = screen;
    }

    @Override
    public void onClick(View v) {
        owner.stopScreenShare();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            owner.getActivity().stopService(new Intent(owner.getActivity(), MediaProjectionService.class));
        }
    }
}
