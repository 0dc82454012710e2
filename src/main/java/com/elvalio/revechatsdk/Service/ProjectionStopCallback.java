/*
 * Receives the MediaProjection stop event for a MediaProjectionService; onStop only writes an
 * error-level log line and leaves the service untouched.
 */
package com.elvalio.revechatsdk.Service;

import android.media.projection.MediaProjection;
import android.util.Log;

class ProjectionStopCallback extends MediaProjection.Callback {

    final MediaProjectionService service;

    ProjectionStopCallback(MediaProjectionService service) {
        this.service = service;
    }


    @Override
    public void onStop() {
        Log.e("test", "Projection Stopped!!");
    }
}
