/*
 * Runs WebRTC screen capture inside a media-projection foreground service and hands the resulting
 * video source to the shared CallManager. Each start intent stores the Messenger found in its
 * "messenger" extra. A service_flag of 1, the default, posts the notification and then builds a
 * screen capturer from the projection result held in static fields of ScreenShareFragment. The
 * capturer, a SurfaceTextureHelper and a new VideoSource are wired together, capture starts, and
 * the requester is answered through that Messenger. Any other flag value goes to
 * stopScreenCapture.
 */
package com.elvalio.revechatsdk.Service;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import app.res.DrawableResources;

import app.call.webrtc.CallManager;

import com.elvalio.revechatsdk.ui.ScreenShareFragment;

import org.webrtc.ScreenCapturerAndroid;
import org.webrtc.SurfaceTextureHelper;
import org.webrtc.VideoSource;
import org.webrtc.VideoCapturer;

public class MediaProjectionService extends Service {
    /**
     * Shared singleton: its peerConnectionFactory must already exist when capture starts, and this
     * service overwrites its videoSource.
     */
    public CallManager callManager = CallManager.INSTANCE;
    private Messenger replyMessenger;

    public MediaProjectionService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (intent != null) {
            // getParcelableExtra gives null when the extra is absent, so the stored messenger can
            // be null.
            replyMessenger = intent.getParcelableExtra("messenger");
            if (intent.getIntExtra("service_flag", 1) == 1) {
                startScreenCapture();
            } else {
                stopScreenCapture();
            }
        }


        return super.onStartCommand(intent, flags, startId);
    }


    void startScreenCapture() {
        Notification notification = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String NOTIFICATION_CHANNEL_ID = "1";
            String channelName = "Northwind Screen Sharing";
            NotificationChannel chan = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_LOW);
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // With no manager, both the notification and startForeground are skipped, but the
            // capture setup below still runs.
            if (manager != null) {
                manager.createNotificationChannel(chan);

                android.app.Notification.Builder builder = new android.app.Notification.Builder(getApplicationContext(), NOTIFICATION_CHANNEL_ID);
                notification = builder.setOngoing(true)
                        .setSmallIcon(DrawableResources.ic_screen_share)
                        .setCategory(Notification.CATEGORY_SERVICE)
                        .setContentTitle("Screen Sharing is On")
                        .build();

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    startForeground(1, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION);
                } else {
                    startForeground(1, notification);
                }
            }
        } else {
            notification = new Notification();
            startForeground(1, notification);
        }

        // Set up the screen capturer and its video source
        ScreenShareFragment.capturer = createScreenCapturer();
        // The helper gets its own thread named CaptureThread and uses the EGL context from
        // ScreenShareFragment.eglBase, which has to be set before this runs.
        SurfaceTextureHelper surfaceTextureHelper = SurfaceTextureHelper.create("CaptureThread", ScreenShareFragment.eglBase.getEglBaseContext());
        VideoSource videoSource = callManager.peerConnectionFactory.createVideoSource(ScreenShareFragment.capturer.isScreencast());
        // The source is kept as the call's video source; capture starts and the screen is told.
        callManager.videoSource = videoSource;
        // initialize has to come before startCapture; frames reach the VideoSource through its
        // capturer observer.
        ScreenShareFragment.capturer.initialize(surfaceTextureHelper, this, videoSource.getCapturerObserver());
        // The arguments are width 720, height 1280 and 30 frames per second.
        ScreenShareFragment.capturer.startCapture(720, 1280, 30);
        // The reply bundle carries the key "start" set to true; a RemoteException during send is
        // only logged.
        Message reply = Message.obtain();
        Bundle bundle = new Bundle();
        bundle.putBoolean("start", true);
        reply.setData(bundle);
        try {
            replyMessenger.send(reply);
        } catch (RemoteException e) {
            Log.e("MediaProjectionService", "reply failed: " + e);
        }
    }

    void stopScreenCapture() {
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private VideoCapturer createScreenCapturer() {
        // If the projection permission request did not end with RESULT_OK, no capturer is built
        // and null is returned.
        if (ScreenShareFragment.resultCode != Activity.RESULT_OK) return null;

        // ProjectionStopCallback is given to the capturer so it is told when the projection ends.
        return new ScreenCapturerAndroid(
                ScreenShareFragment.permissionData,
                new ProjectionStopCallback(this));
    }

}
