package com.jili.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import app.connection.ConnectionManager;
import app.connection.ConnectionState;

import chatserver.ChatServer;

import com.elvalio.revechatsdk.Utility.FileUtils;
import com.elvalio.revechatsdk.ui.ChatService;

import org.json.JSONObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.Predicate;

/**
 * The app's host here: it launches the app by its launcher intent, runs the main looper in step
 * with the clock, brings each activity the app starts to the front, reads the screen, and plays the
 * user's and the system's part: taps, typing, Back, permission dialogs and other apps' results.
 */
public class AppHost {
    /**
     * The activity treated as on screen; while the stack is not empty it is the stack's last
     * entry.
     */
    public ActivityController<? extends Activity> front;
    /** The activities opened so far, the front one last. */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** Where the host tells what the app asks of other apps (an intent's action, data and type). */
    public Consumer<String> log = line -> { };
    /**
     * The request already answered, compared by identity so pendingPermissions does not report it
     * again.
     */
    private ShadowActivity.PermissionsRequest answered;

    /**
     * Starts the launcher activity, as the system does from the home screen, after creating the
     * manifest's content providers, as the system does when the process starts.
     */
    @SuppressWarnings("unchecked")
    public Activity launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PackageInfo info = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS);
        // Every provider is created before the launcher activity, so start-up code that queries
        // them finds them, as in a real process start.
        for (ProviderInfo provider : info.providers) {
            Robolectric.buildContentProvider((Class<? extends ContentProvider>) Class.forName(provider.name))
                    .create(provider);
        }
        // getLaunchIntentForPackage returns null when the manifest has no launcher activity, and
        // open then fails.
        return open(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
    }

    @SuppressWarnings("unchecked")
    Activity open(Intent intent) throws Exception {
        // Only explicit intents can be opened: the component has to be set.
        Class<? extends Activity> type =
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup takes the activity through create, start, resume and visible, so it is already
        // shown when returned.
        front = Robolectric.buildActivity(type, intent).setup();
        // Added after setup, so an activity that throws while starting never enters the stack.
        stack.add(front);
        return front.get();
    }

    public Activity activity() {
        return front.get();
    }

    /**
     * Runs the main looper for the given time, opening any activity of the app that the front one
     * starts, telling of those it starts for other apps, and going back from a finished one.
     */
    public void run(long millis) throws Exception {
        // A wall-clock end; run(0) still does one pass because the check sits at the loop's end.
        long end = System.currentTimeMillis() + millis;
        do {
            // The looper clock advances 20 ms per pass, in step with the 20 ms sleep below, so
            // posted delays and real threads move together.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // Only one started intent is taken per pass; others wait for later passes.
            Intent next = shadowOf(front.get()).getNextStartedActivity();
            if (next != null && next.getComponent() != null
                    && next.getComponent().getPackageName().equals(front.get().getPackageName())) {
                open(next);
            } else if (next != null && !PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
                // A chooser is unwrapped so the log shows the intent the user would pick an app
                // for.
                Intent shown = Intent.ACTION_CHOOSER.equals(next.getAction())
                        ? next.getParcelableExtra(Intent.EXTRA_INTENT) : next;
                log.accept("intent for another app: " + shown.getAction() + " " + shown.getData() + " " + shown.getType());
            }
            // The first activity is never popped, so front stays set even when it finishes.
            if (front.get().isFinishing() && stack.size() > 1) {
                stack.remove(front);
                front.close();
                // The activity below becomes front again; it is not resumed here.
                front = stack.get(stack.size() - 1);
            }
            // Real time passes as well, so background threads get to run between looper steps.
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
    }

    /**
     * Ends the app's activities and closes its chat connection, as the system does when the app's
     * process goes, so that neither acts in the next test: a close that only arrives once the next
     * test's chat has started would leave that chat waiting for the reconnect timer.
     */
    public void close() throws Exception {
        for (ActivityController<? extends Activity> controller : stack) {
            // close takes each activity through pause, stop and destroy, whatever state it is in.
            controller.close();
        }
        stack.clear();
        // Called directly because the connection can outlive the activities that are closed above.
        ChatService.disconnectSocket();
        // The result is ignored: after 5 seconds the host goes on even if the state is not
        // DISCONNECTED yet.
        await(() -> ConnectionManager.INSTANCE.getState() == ConnectionState.DISCONNECTED, 5000);
    }

    /** Runs the main looper until the condition holds; false when it did not within the time. */
    public boolean await(BooleanSupplier condition, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            // Each pass is one 20 ms looper step and a 20 ms sleep, so the condition is checked
            // after every step.
            run(0);
            if (condition.getAsBoolean()) {
                return true;
            }
        }
        return false;
    }

    /** The next frame of this type that the visitor sends the server, running the app meanwhile; null after the time. */
    public JSONObject awaitFrame(ChatServer server, int type, long millis) throws Exception {
        JSONObject frame = null;
        // Alternates 50 ms of app time with up to 50 ms of waiting on the server, so a frame sent
        // during either half is caught.
        for (long end = System.currentTimeMillis() + millis; frame == null && System.currentTimeMillis() < end; ) {
            run(50);
            frame = server.awaitVisitorFrame(type, 50);
        }
        return frame;
    }

    public boolean awaitText(String text, long millis) throws Exception {
        return await(() -> screenText().contains(text), millis);
    }

    /** The windows the app shows, the lowest first: the front activity's, then dialogs and popups. */
    public List<View> windows() {
        List<View> windows = new ArrayList<>();
        // The decor view is listed first and TYPE_BASE_APPLICATION windows are skipped below, so
        // the activity's window is not listed twice.
        windows.add(front.get().getWindow().getDecorView());
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            // Only shown windows count, so dialogs that were dismissed but are still known to the
            // window manager are left out.
            if (((WindowManager.LayoutParams) root.getLayoutParams()).type
                    != WindowManager.LayoutParams.TYPE_BASE_APPLICATION && root.isShown()) {
                windows.add(root);
            }
        }
        return windows;
    }

    /**
     * What the windows show, one visible text a line; a clickable view or a field without text
     * shows as its id's name (or description) in brackets.
     */
    public String screenText() {
        StringBuilder out = new StringBuilder();
        for (View window : windows()) {
            visit(window, view -> {
                // Empty text falls through to the name check, so a blank clickable TextView still
                // shows as its name in brackets.
                CharSequence text = view instanceof TextView ? ((TextView) view).getText() : null;
                if (text != null && text.length() > 0) {
                    out.append(text).append('\n');
                } else if ((view.isClickable() || view instanceof EditText) && name(view) != null) {
                    out.append('[').append(name(view)).append("]\n");
                }
            });
        }
        return out.toString();
    }

    /** Visits the views that show, skipping those that a later sibling with a background covers. */
    private static void visit(View view, Consumer<View> visitor) {
        // An invisible or gone view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        visitor.accept(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (!covered(group, i)) {
                    visit(group.getChildAt(i), visitor);
                }
            }
        }
    }

    private static boolean covered(ViewGroup group, int index) {
        View child = group.getChildAt(index);
        for (int i = index + 1; i < group.getChildCount(); i++) {
            View above = group.getChildAt(i);
            // Only a visible sibling with a background hides the child; bounds are in the parent's
            // coordinates, e.g. a child at 0,0-100,50 is covered by a later sibling at
            // 0,0-200,100.
            if (above.getVisibility() == View.VISIBLE && above.getBackground() != null
                    && above.getLeft() <= child.getLeft() && above.getTop() <= child.getTop()
                    && above.getRight() >= child.getRight() && above.getBottom() >= child.getBottom()) {
                return true;
            }
        }
        return false;
    }

    /** The name of a view's id, else its description; null when it has neither. */
    private static String name(View view) {
        if (view.getId() != View.NO_ID) {
            try {
                // An id with no resource entry throws here and falls back to the description.
                return view.getResources().getResourceEntryName(view.getId());
            } catch (Resources.NotFoundException ignored) {
            }
        }
        return view.getContentDescription() == null ? null : view.getContentDescription().toString();
    }

    public View viewWithId(int id) {
        return front.get().findViewById(id);
    }

    /** The last showing view that passes, in the topmost window that has one. */
    private View find(Predicate<View> wanted) {
        List<View> windows = windows();
        View[] found = new View[1];
        // Windows are searched from the top down, and the first window with a match ends the
        // search.
        for (int i = windows.size() - 1; i >= 0 && found[0] == null; i--) {
            // Later matches overwrite earlier ones, so the last view visited in drawing order
            // wins.
            visit(windows.get(i), view -> found[0] = wanted.test(view) ? view : found[0]);
        }
        return found[0];
    }

    /**
     * Taps, as a finger would, the view that shows this text (spaces around it left out), hint or
     * description, or has an id of this name: a field takes the focus; else it or its nearest
     * clickable ancestor is clicked, or the item of the list it is in. False when there is none or
     * it is disabled.
     */
    public boolean tap(String label) {
        // Text is trimmed before comparing; hints and id names are compared as they are.
        View view = find(v -> label.equals(name(v)) || v instanceof TextView
                && (label.equals(((TextView) v).getText().toString().trim()) || label.equals(String.valueOf(((TextView) v).getHint()))));
        if (view instanceof EditText) {
            // A non-short-circuit or, so the field both takes focus and gets its click.
            return view.isEnabled() && (view.requestFocus() | view.performClick());
        }
        // Walks up to the nearest clickable view or list item, whichever comes first.
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.isClickable()) {
                return v.isEnabled() && v.performClick();
            }
            if (v.getParent() instanceof AbsListView) {
                AbsListView list = (AbsListView) v.getParent();
                // The item click needs the position and id the list maps this row to.
                int position = list.getPositionForView(v);
                return v.isEnabled() && list.performItemClick(v, position, list.getItemIdAtPosition(position));
            }
        }
        return false;
    }

    /** Fills the text field that has focus, else the first one; false when none shows. */
    public boolean type(String text) {
        // A focused field wins; otherwise the first field in drawing order, lowest window first.
        View field = find(v -> v instanceof EditText && v.isFocused());
        if (field == null) {
            List<View> fields = new ArrayList<>();
            for (View window : windows()) {
                visit(window, v -> {
                    if (v instanceof EditText) {
                        fields.add(v);
                    }
                });
            }
            field = fields.isEmpty() ? null : fields.get(0);
        }
        // setText replaces the whole content; nothing is appended.
        if (field != null) {
            ((EditText) field).setText(text);
        }
        return field != null;
    }

    /** Presses Back: the key goes to the topmost window, as the system sends it. */
    public void back() {
        List<View> windows = windows();
        // The topmost window is the last listed, a dialog or popup when one shows.
        View top = windows.get(windows.size() - 1);
        // Both down and up are sent, since Back handlers commonly act only on the up event.
        top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** Touches the rating bar in the middle of this star; false when none shows. */
    public boolean rate(int stars) {
        RatingBar bar = (RatingBar) find(v -> v instanceof RatingBar);
        if (bar == null) {
            return false;
        }
        float width = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight();
        // Aims at the star's middle: with 5 stars over 500 px of content, star 3 lands at left
        // padding plus 250.
        float x = bar.getPaddingLeft() + width * (stars - 0.5f) / bar.getNumStars();
        long now = SystemClock.uptimeMillis();
        // Coordinates are relative to the bar; the up comes 50 ms after the down, like a short
        // tap.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
        return true;
    }

    /** The front activity's permission request that is not answered yet, or null. */
    public ShadowActivity.PermissionsRequest pendingPermissions() {
        ShadowActivity.PermissionsRequest request = shadowOf(front.get()).getLastRequestedPermission();
        // Compared by identity: an answered request stays the last one until the app makes a new
        // one.
        return request == answered ? null : request;
    }

    /**
     * Answers the pending permission request as the system's dialog does, through the result of
     * the request's activity; false when none is pending.
     */
    public boolean answerPermissions(boolean grant) {
        ShadowActivity.PermissionsRequest request = pendingPermissions();
        if (request == null) {
            return false;
        }
        // Marked before delivery, so the same request is never answered twice.
        answered = request;
        if (grant) {
            // The grant state is set before the result is delivered, so permission checks made in
            // the callback see the answer.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        } else {
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(request.requestedPermissions);
        }
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        // Delivered as the result of the system's permission intent, the path through which the
        // activity receives permission answers.
        shadowOf(front.get()).receiveResult(
                front.get().getPackageManager().buildRequestPermissionsIntent(request.requestedPermissions),
                Activity.RESULT_OK, new Intent()
                        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.requestedPermissions)
                        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
        return true;
    }

    /**
     * Answers the latest activity started for a result with this file, as the system's app does:
     * a camera or recorder writes it into the Uri given in EXTRA_OUTPUT, the gallery returns a
     * media-store entry whose data column is its path, a document picker a content Uri for it.
     * False when nothing waits for a result.
     */
    public boolean pick(File file) throws Exception {
        ShadowActivity.IntentForResult request = waiting();
        if (request == null) {
            return false;
        }
        Context context = RuntimeEnvironment.getApplication();
        String action = String.valueOf(request.intent.getAction());
        Intent data = new Intent();
        // Capture apps write the file into the Uri the caller passed in EXTRA_OUTPUT.
        if (action.equals(MediaStore.ACTION_IMAGE_CAPTURE) || action.equals(MediaStore.ACTION_VIDEO_CAPTURE)) {
            Uri output = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            try (OutputStream out = context.getContentResolver().openOutputStream(output)) {
                Files.copy(file.toPath(), out);
            }
            // An image capture answers with null data, a video capture with the output Uri.
            data = action.equals(MediaStore.ACTION_IMAGE_CAPTURE) ? null : data.setData(output);
        } else if (action.equals(Intent.ACTION_PICK)) {
            // Stays registered for this authority, so every later query under it reaches this
            // double.
            ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new MediaStoreDouble(file));
            // A fixed row Uri is enough, because the double answers any Uri with the same path.
            data.setData(Uri.parse("content://media/external/images/media/1"));
        } else {
            // Every other action is treated as a document pick: the file is copied into Download
            // and offered through the app's file provider.
            File download = new File(Environment.getExternalStorageDirectory(), "Download/" + file.getName());
            download.getParentFile().mkdirs();
            // REPLACE_EXISTING lets the same file be picked more than once.
            Files.copy(file.toPath(), download.toPath(), StandardCopyOption.REPLACE_EXISTING);
            data.setData(FileProvider.getUriForFile(context, FileUtils.getFileProviderAuthority(context), download));
        }
        return answer(Activity.RESULT_OK, data);
    }

    /** Gives the latest activity started for a result this answer; false when nothing waits. */
    public boolean answer(int resultCode, Intent data) {
        ShadowActivity.IntentForResult request = waiting();
        if (request != null) {
            // Takes the request off the queue, so the next answer reaches the next request.
            shadowOf(front.get()).getNextStartedActivityForResult();
            shadowOf(front.get()).receiveResult(request.intent, resultCode, data);
        }
        return request != null;
    }

    /** The latest activity started for a result, past the permission requests (answered apart). */
    private ShadowActivity.IntentForResult waiting() {
        ShadowActivity shadow = shadowOf(front.get());
        // Permission requests are dropped from this queue; they are answered through
        // answerPermissions.
        while (shadow.peekNextStartedActivityForResult() != null && PackageManager.ACTION_REQUEST_PERMISSIONS
                .equals(shadow.peekNextStartedActivityForResult().intent.getAction())) {
            shadow.getNextStartedActivityForResult();
        }
        return shadow.peekNextStartedActivityForResult();
    }

    /** Draws the windows into a PNG file. */
    public void savePicture(File file) throws Exception {
        View root = front.get().getWindow().getDecorView();
        // At least 1 pixel each way, because createBitmap throws for a zero size before the first
        // layout.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (View window : windows()) {
            int[] at = new int[2];
            // Each window is drawn at its own screen position, lowest first, so dialogs land on
            // top.
            window.getLocationOnScreen(at);
            canvas.save();
            canvas.translate(at[0], at[1]);
            window.draw(canvas);
            canvas.restore();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The system's media store: answers the gallery Uri with the picture's file path. */
    static class MediaStoreDouble extends ContentProvider {
        final File picture;

        MediaStoreDouble(File picture) {
            this.picture = picture;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Only the DATA column is returned, whatever projection is asked for.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{picture.getPath()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every Uri reports a JPEG type, whatever the file really holds.
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are not supported: insert returns null, and delete and update change nothing.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
