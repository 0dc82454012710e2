/*
 * Keeps the coordinates and a label from construction and, on click, passes them unchanged to the
 * adapter host's showLocationOnMap, ignoring the clicked view.
 */
package com.elvalio.revechatsdk.ui;

import android.view.View;

/**
 * Opens a received location in the maps app.
 */
class LocationClickListener implements View.OnClickListener {
    final ChatListAdapter adapter;
    /**
     * The coordinates are forwarded as given, with no rounding or range check.
     */
    final double latitude;
    final double longitude;
    final String label;

    LocationClickListener(ChatListAdapter adapter, double latitude, double longitude, String label) {
        this.adapter = adapter;
        this.latitude = latitude;
        this.longitude = longitude;
        this.label = label;
    }

    @Override
    public void onClick(View v) {
        adapter.host.showLocationOnMap(latitude, longitude, label);
    }
}
