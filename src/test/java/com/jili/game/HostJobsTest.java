/*
 * Drives the host app's own components under Robolectric (the push messaging service, the download
 * helper, the launcher activity and the crash report activity) and checks what each leaves in the
 * shadowed Android services. Results are read back through shadows: posted notifications, recorded
 * download requests and the queues of started activities. Download progress arrives
 * asynchronously, so those tests poll with waitFor, which advances the paused main looper in 20 ms
 * steps. The touch helper builds single-pointer events for the drag test.
 */
package com.jili.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.elvalio.revechatsdk.Utility.FileUtils;
import com.elvalio.revechatsdk.reportcrash.ReveChatCrashActivity;
import com.elvalio.revechatsdk.ui.ReveChatActivity;
import com.google.firebase.messaging.RemoteMessage;


import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.DownloadUtils;
import org.cocos2dx.javascript.FCMService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** The host app's own jobs: push messages and token, downloads, the floating button, crash report, file chooser. */
@RunWith(RobolectricTestRunner.class)
public class HostJobsTest {
    /**
     * Shared by every test, which reads system services, preferences and started activities from
     * it.
     */
    Application app = RuntimeEnvironment.getApplication();

    /** A push message with a data or a notification payload shows a notification that opens the launcher. */
    @Test
    public void pushMessageShowsNotificationOpeningLauncher() throws Exception {
        FCMService service = Robolectric.buildService(FCMService.class).create().get();
        // A data payload with a "message" key, which should produce the first notification.
        service.onMessageReceived(new RemoteMessage("sender", Collections.singletonMap("message", "Daily bonus"), null));
        service.onMessageReceived(new RemoteMessage("sender", Collections.emptyMap(),
                new RemoteMessage.Notification("Tournament", "Starts in 5 minutes")));
        // A data payload with only a "title" and no notification part, which the count below shows
        // posts nothing.
        service.onMessageReceived(new RemoteMessage("sender", Collections.singletonMap("title", "no body"), null));

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        // Three messages but two notifications, because the title-only data message is dropped.
        assertEquals(2, shown.size());
        // Index 1 is the second notification posted, the one built from the notification payload.
        Notification last = shadowOf(manager).getNotification(1);
        assertEquals("Tournament", last.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Starts in 5 minutes", last.extras.getString(Notification.EXTRA_TEXT));
        Intent open = shadowOf(last.contentIntent).getSavedIntent();
        assertEquals(AppActivity.class.getName(), open.getComponent().getClassName());
        // The pending intent must start an activity, not send a broadcast or start a service.
        assertTrue(shadowOf(last.contentIntent).isActivity());
    }

    /** A new push token is kept in the package's ".fcm" preferences. */
    @Test
    public void newPushTokenIsKept() {
        FCMService service = Robolectric.buildService(FCMService.class).create().get();
        service.onNewToken("token-123");
        // The null default makes a token that was never written fail the comparison.
        assertEquals("token-123", app.getSharedPreferences(app.getPackageName() + ".fcm", Context.MODE_PRIVATE)
                .getString("FCM_token", null));
    }

    /** A download goes to the app's Downloads folder; progress is polled until it ends, then polling stops. */
    @Test
    public void downloadReportsProgressUntilItEnds() throws Exception {
        List<int[]> updates = new CopyOnWriteArrayList<>();
        // Each callback is kept as {status, progress, total}. The list is copy-on-write because
        // callbacks may arrive on another thread while waitFor reads it.
        DownloadUtils download = new DownloadUtils(app, "https://files.example/files/game.apk", "game.apk",
                (u, status, progress, total) -> updates.add(new int[]{status, progress, total}));
        download.startDownload();

        DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // The shadow keys enqueued requests by id, so getDownloadId() must already hold the
        // enqueued id once startDownload returns.
        ShadowDownloadManager.ShadowRequest request = shadowOf(((ShadowDownloadManager) org.robolectric.shadow.api.Shadow.extract(manager)).getRequest(download.getDownloadId()));
        assertEquals(Uri.fromFile(new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "game.apk")),
                request.getDestination());
        // With hidden visibility the system shows no download notification, so progress reaches
        // the app only through the listener.
        assertEquals(DownloadManager.Request.VISIBILITY_HIDDEN, request.getNotificationVisibility());
        // The shadow's cursor gives the byte counts only as longs, so only the status is followed here.
        request.setStatus(DownloadManager.STATUS_RUNNING);
        // Waits for the latest entry to read RUNNING, since earlier polls may have reported
        // another status.
        assertTrue(waitFor(() -> !updates.isEmpty() && updates.get(updates.size() - 1)[0] == DownloadManager.STATUS_RUNNING, 5000));

        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // The list cannot be empty here because the previous wait succeeded.
        assertTrue(waitFor(() -> updates.get(updates.size() - 1)[0] == DownloadManager.STATUS_SUCCESSFUL, 5000));
        int count = updates.size();
        // Any poll still scheduled after SUCCESSFUL would add entries during this pause, so an
        // unchanged count shows that polling stopped.
        Thread.sleep(1200);
        assertEquals(count, updates.size());
    }

    /** Every progress poll closes the cursor it reads, while the download waits as when it ends. */
    @Test
    public void downloadPollsCloseTheirCursors() throws Exception {
        List<Cursor> cursors = new CopyOnWriteArrayList<>();
        // A real DownloadManager that records every cursor its query hands out, so each one can be
        // checked afterwards.
        DownloadManager manager = new DownloadManager(app) {
            @Override
            public Cursor query(Query query) {
                Cursor cursor = super.query(query);
                cursors.add(cursor);
                return cursor;
            }
        };
        // DownloadUtils gets the recording manager from this context, while every other service
        // still comes from the application.
        Context context = new ContextWrapper(app) {
            @Override
            public Object getSystemService(String name) {
                return DOWNLOAD_SERVICE.equals(name) ? manager : super.getSystemService(name);
            }
        };
        List<Integer> statuses = new CopyOnWriteArrayList<>();
        DownloadUtils download = new DownloadUtils(context, "https://files.example/files/game.apk", "game.apk",
                (u, status, progress, total) -> statuses.add(status));
        download.startDownload();
        // Two or more callbacks mean at least two polls ran while the request was still pending.
        assertTrue(waitFor(() -> statuses.size() >= 2, 5000));
        // The request was enqueued through the recording manager, so its shadow holds the request
        // under the same id.
        shadowOf(((ShadowDownloadManager) org.robolectric.shadow.api.Shadow.extract(manager)).getRequest(download.getDownloadId()))
                .setStatus(DownloadManager.STATUS_SUCCESSFUL);
        assertTrue(waitFor(() -> statuses.contains(DownloadManager.STATUS_SUCCESSFUL), 5000));
        // Lets the poll that saw SUCCESSFUL finish before the cursors are inspected.
        Thread.sleep(200);
        assertTrue(cursors.stream().allMatch(Cursor::isClosed));
    }

    /** The floating button follows a drag but stays on the screen; a short touch is a click that opens the chat. */
    @Test
    public void floatingButtonDragsWithinScreenAndShortTouchClicks() throws Exception {
        // setup runs create, start and resume, so the button exists and is attached.
        Activity launcher = Robolectric.buildActivity(AppActivity.class).setup().get();
        View button = launcher.findViewById(R.id.chat_button);
        // Runs the posted layout work so the button has its size and position before anything is
        // measured.
        shadowOf(Looper.getMainLooper()).idle();
        int width = app.getResources().getDisplayMetrics().widthPixels;
        float startX = button.getX();

        touch(button, MotionEvent.ACTION_DOWN, 100, 100);
        touch(button, MotionEvent.ACTION_MOVE, 60, 100);
        // Moving from x 100 to 60 shifts the button 40 px left, because the drag follows the
        // offset from the down point.
        assertEquals(startX - 40, button.getX(), 0.5);
        touch(button, MotionEvent.ACTION_MOVE, 5000, 100);
        // A drag far to the right stops at the screen width minus the button width, which keeps
        // the right edge on screen.
        assertEquals(width - button.getWidth(), button.getX(), 0.5);
        touch(button, MotionEvent.ACTION_MOVE, -5000, 100);
        // A drag far to the left stops at 0.
        assertEquals(0, button.getX(), 0.5);
        touch(button, MotionEvent.ACTION_UP, -5000, 100);
        shadowOf(Looper.getMainLooper()).idle();
        // Releasing after a long drag counts as no click, so nothing is started.
        assertEquals(null, shadowOf(launcher).getNextStartedActivity());

        touch(button, MotionEvent.ACTION_DOWN, 50, 50);
        // A move of 2 px by 1 px is small enough that the touch still counts as a click.
        touch(button, MotionEvent.ACTION_MOVE, 52, 51);
        touch(button, MotionEvent.ACTION_UP, 52, 51);
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(launcher).getNextStartedActivity();
        assertEquals(ReveChatActivity.class.getName(), opened.getComponent().getClassName());
    }

    /**
     * An uncaught exception opens the crash report with the exception; "send" mails the stack
     * trace as a FileProvider content Uri.
     */
    @Test
    public void crashOpensReportThatMailsStackTrace() throws Exception {
        RuntimeException crash = new IllegalStateException("boom");
        // Calls the installed default handler directly, so the exception is never thrown on this
        // thread.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
        Intent report = shadowOf(app).getNextStartedActivity();
        assertEquals(ReveChatCrashActivity.class.getName(), report.getComponent().getClassName());
        // The exception travels as a serializable extra under the key "exception".
        assertEquals("boom", ((Throwable) report.getSerializableExtra("exception")).getMessage());

        // Granted so the report can try to write the error file to external storage.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ReveChatCrashActivity activity = Robolectric.buildActivity(ReveChatCrashActivity.class, report).setup().get();
        // Invoked as the send button's handler would be, with no view.
        activity.sendMail(null);
        // The mail is wrapped in a chooser that is started for a result, and the real send intent
        // is its EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        Uri attachment = mail.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", attachment.getScheme());
        // The authority must match the app's FileProvider, or the Uri could not be opened through
        // the content resolver.
        assertEquals(FileUtils.getFileProviderAuthority(app), attachment.getAuthority());
        // Reading the Uri back proves that it resolves to the written stack trace.
        String trace = new String(app.getContentResolver().openInputStream(attachment).readAllBytes());
        assertTrue(trace.contains("java.lang.IllegalStateException: boom"));
    }

    /** Where the error file cannot be written, the report is mailed with the exception's text alone. */
    @Test
    public void crashReportWithoutErrorFileIsStillMailed() throws Exception {
        // The folder on external storage named after the app label is where the error file is
        // written.
        File folder = new File(Environment.getExternalStorageDirectory(), app.getString(R.string.app_name));
        folder.delete();
        // A plain file at that path stops the directory from being created, so writing the error
        // file fails.
        assertTrue(folder.createNewFile());
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Built by hand with the same "exception" extra that the crash handler uses.
        Intent report = new Intent(app, ReveChatCrashActivity.class).putExtra("exception", new IllegalStateException("boom"));
        ReveChatCrashActivity activity = Robolectric.buildActivity(ReveChatCrashActivity.class, report).setup().get();
        activity.sendMail(null);
        Intent mail = shadowOf(activity).getNextStartedActivityForResult().intent.getParcelableExtra(Intent.EXTRA_INTENT);
        // With no file, the mail text is the exception's toString(): its class name, ": " and then
        // the message.
        assertEquals("java.lang.IllegalStateException: boom", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    // ---- helpers ----

    private static void touch(View view, int action, float x, float y) {
        // A single-pointer event with equal down and event times and no meta state.
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        // Returns the event to the shared pool once it has been dispatched.
        event.recycle();
    }

    /** Runs the main looper until the condition holds. */
    private static boolean waitFor(BooleanSupplier condition, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            // The paused main looper runs only what falls due within each 20 ms step, so scheduled
            // polls run here on the test thread.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return true;
            }
            // The real sleep gives background threads time to make progress between checks.
            Thread.sleep(20);
        }
        // On timeout the caller's assertTrue fails.
        return false;
    }
}
