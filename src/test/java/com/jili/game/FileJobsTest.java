/*
 * Exercises file transfer in the chat end to end under Robolectric with native graphics, so JPEG
 * encoding and decoding produce real bitmaps. Each test grants the permissions it needs and opens
 * the chat, which the server accepts on its own. It then gives the ChatScreen the result a picker
 * or camera would return by calling onActivityResult with that path's request code, and waits for
 * the type-117 file frame the server receives. Received files and locations are checked through
 * the chat's RecyclerView: rows are found by view type and laid out at a fixed 480×800 so their
 * holders exist, and then their clickable image is tapped. State is shared through the server, the
 * app host and the files on the emulated external storage.
 */
package com.jili.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.res.StringIds;
import app.res.ViewIds;

import chatserver.ChatServer;

import app.net.UploadFileTask;
import com.elvalio.revechatsdk.Utility.FileUtils;
import com.elvalio.revechatsdk.ui.ChatScreen;
import com.elvalio.revechatsdk.ui.ImageViewFragment;

import org.json.JSONObject;
import android.content.pm.ResolveInfo;
import android.widget.ListView;
import com.elvalio.revechatsdk.filepicker.FileChooser;
import java.nio.file.Files;
import org.robolectric.Robolectric;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Sending and receiving files, images and locations in the chat and the attach permissions. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FileJobsTest {
    ChatServer server;
    AppHost host = new AppHost();
    Application app = RuntimeEnvironment.getApplication();

    @Before
    public void start() throws Exception {
        // FileProvider keeps its roots per authority for the JVM; each test has its own storage folders.
        java.lang.reflect.Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        server = new ChatServer();
        // Auto-accept lets openChat reach the "chatting" state without any test calling accept.
        server.setAutoAccept(true);
        server.start();
    }

    @After
    public void stop() throws Exception {
        host.close();
        server.stop();
    }

    /** A gallery pick is resized, uploaded and sent as a file message; the image row shows. */
    @Test
    public void galleryImageIsUploadedAndSent() throws Exception {
        ChatScreen chat = openChat(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File picture = picture(new File(Environment.getExternalStorageDirectory(), "DCIM/beach.jpg"), 1600, 1200);
        // The picture goes into DCIM, and the media-store double registered for the MediaStore
        // authority answers the gallery Uri with this file.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new AppHost.MediaStoreDouble(picture));

        chat.getView().findViewById(ViewIds.attachFromGallery).performClick();
        // The click only starts an ACTION_PICK activity for result; Robolectric records it and
        // runs no gallery, so the result is delivered by hand next.
        Intent pick = shadowOf(host.activity()).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Request code 3 is the one this class passes for gallery results; the Uri is handed to
        // the double registered above.
        chat.onActivityResult(3, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));

        JSONObject body = fileFrame();
        assertTrue(body.getString("name").endsWith(".jpg"));
        // optString with a null fallback gives null when the key is missing, so this fails unless
        // a thumbnail was sent.
        assertNotNull(body.optString("thumb", null));
        // View type 6 is the row that a sent image takes in the list.
        assertTrue(host.await(() -> rowOfType(chat, 6) >= 0, 10000));
    }

    /** The camera writes the photo into the FileProvider Uri it is given; the photo is sent. */
    @Test
    public void cameraPhotoIsUploadedAndSent() throws Exception {
        ChatScreen chat = openChat(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        chat.getView().findViewById(ViewIds.attachFromCamera).performClick();
        Intent capture = shadowOf(host.activity()).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The capture intent carries the output Uri in EXTRA_OUTPUT, and it must belong to the
        // app's FileProvider authority so the test can write through the content resolver.
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(FileUtils.getFileProviderAuthority(app), output.getAuthority());
        try (OutputStream out = app.getContentResolver().openOutputStream(output)) {
            // The test writes an 800×600 JPEG into that Uri itself, as a camera app would.
            bitmap(800, 600).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The data is null because a camera result hands back only the file already written to
        // EXTRA_OUTPUT; request code 2 is the camera one here.
        chat.onActivityResult(2, Activity.RESULT_OK, null);

        assertNotNull(fileFrame().optString("thumb", null));
        assertTrue(host.await(() -> rowOfType(chat, 6) >= 0, 10000));
    }

    /** A recorded video comes back through the FileProvider Uri and is sent as a file. */
    @Test
    public void recordedVideoIsUploadedAndSent() throws Exception {
        ChatScreen chat = openChat(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        chat.getView().findViewById(ViewIds.recordFromCamera).performClick();
        Intent record = shadowOf(host.activity()).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, record.getAction());
        Uri output = record.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = app.getContentResolver().openOutputStream(output)) {
            // The video is 40 000 zero bytes; only the sent name and the row are checked.
            out.write(new byte[40000]);
        }
        chat.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(output));

        JSONObject body = fileFrame();
        assertTrue(body.getString("name").endsWith(".mp4"));
        // Videos land in view type 7, the same row type that documents use further down.
        assertTrue(host.await(() -> rowOfType(chat, 7) >= 0, 10000));
    }

    /** A picked pdf is uploaded and sent; the document row shows. */
    @Test
    public void documentIsUploadedAndSent() throws Exception {
        ChatScreen chat = openChat(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        chat.getView().findViewById(ViewIds.attachDocument).performClick();
        Intent chooser = shadowOf(host.activity()).getNextStartedActivityForResult().intent;
        // The document button starts a chooser, and the ACTION_GET_CONTENT intent it wraps sits in
        // EXTRA_INTENT.
        Intent getContent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, getContent.getAction());
        chat.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(document("report.pdf", 3000)));

        JSONObject body = fileFrame();
        assertTrue(body.getString("name").endsWith(".pdf"));
        // For the 3000-byte file the frame carries 2, so this size field is not a byte count.
        assertEquals(2, body.getInt("size"));
        assertTrue(host.await(() -> rowOfType(chat, 7) >= 0, 10000));
    }

    /** A file by path that is no image or of an unknown type, and an image by Uri, are cached and sent. */
    @Test
    public void uploadOfAnyFileByPathOrUriIsSent() throws Exception {
        openChat(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File folder = new File(Environment.getExternalStorageDirectory(), "Download");
        folder.mkdirs();
        for (String name : new String[]{"notes.txt", "save.game"}) {
            Files.write(new File(folder, name).toPath(), new byte[100]);
            // Each path is uploaded directly through UploadFileTask, not through the chat UI, and
            // must yield its own type-117 frame before the next file is written.
            UploadFileTask.upload(host.activity(), new File(folder, name).getPath(), "https://files.example:8443/upload", "datafile");
            // The expected suffix runs from the first dot, so "save.game" gives ".game" and an
            // unknown extension is kept as it is.
            assertTrue(fileFrame().getString("name").endsWith(name.substring(name.indexOf('.'))));
        }
        // The image case goes through the overload that takes a FileProvider content Uri instead
        // of a path.
        Uri image = FileProvider.getUriForFile(app, FileUtils.getFileProviderAuthority(app), picture(new File(folder, "dog.jpg"), 40, 30));
        UploadFileTask.upload(host.activity(), image, "https://files.example:8443/upload", "datafile");
        assertTrue(fileFrame().getString("name").endsWith(".jpg"));
    }

    /** The app's document chooser answers the document picker; the document picked in it is sent. */
    @Test
    public void fileChooserServesTheDocumentPicker() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        File pdf = new File(root, "Documents/manual.pdf");
        pdf.getParentFile().mkdirs();
        Files.write(pdf.toPath(), new byte[3000]);
        Files.write(new File(root, "song.mp3").toPath(), new byte[10]);
        ChatScreen chat = openChat(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        chat.getView().findViewById(ViewIds.attachDocument).performClick();
        Intent chooser = shadowOf(host.activity()).getNextStartedActivityForResult().intent;
        Intent getContent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // Resolving GET_CONTENT through the package manager shows that the app's own FileChooser
        // is the registered handler.
        ResolveInfo handler = app.getPackageManager().queryIntentActivities(getContent, 0).get(0);
        assertEquals(FileChooser.class.getName(), handler.activityInfo.name);

        // FileChooser is built directly with the same intent, because the started chooser is only
        // recorded and never run.
        FileChooser files = Robolectric.buildActivity(FileChooser.class, getContent).setup().get();
        ListView list = files.findViewById(ViewIds.docListView);
        // Storage holds manual.pdf and song.mp3, and a count of 1 shows that only the pdf is
        // listed; the wait lets the list fill while the looper runs.
        assertTrue(waitFor(() -> list.getAdapter().getCount() == 1, 5000));
        list.performItemClick(null, 0, 0);
        // Clicking row 0 finishes the chooser with the absolute path in the GetPath extra, and
        // that result and its code pass on to the chat unchanged.
        assertEquals(pdf.getPath(), shadowOf(files).getResultIntent().getStringExtra("GetPath"));
        chat.onActivityResult(1, shadowOf(files).getResultCode(), shadowOf(files).getResultIntent());

        assertTrue(fileFrame().getString("name").endsWith(".pdf"));
    }

    /** Other types and files of 10 MB or more are refused with a message; nothing is uploaded. */
    @Test
    public void documentOfOtherTypeOrTooLargeIsRefused() throws Exception {
        ChatScreen chat = openChat(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        chat.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(document("archive.zip", 3000)));
        // A zip is refused by its type alone; the toast is compared with the app's own string
        // resource.
        assertEquals(app.getString(StringIds.revechatsdk_invalid_file), ShadowToast.getTextOfLatestToast());

        // 10 × 1024 × 1024 = 10 485 760 bytes is refused while 10 485 759 bytes goes through next,
        // so sizes of 10 MiB or more are refused.
        chat.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(document("big.pdf", 10 * 1024 * 1024)));
        assertEquals(app.getString(StringIds.revechatsdk_large_file), ShadowToast.getTextOfLatestToast());

        chat.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(document("almost.txt", 10 * 1024 * 1024 - 1)));
        // A .txt file just under the limit is uploaded, which also shows that text files are an
        // allowed type.
        assertTrue(fileFrame().getString("name").endsWith(".txt"));
    }

    /** An agent image shows its thumbnail; a tap downloads the full image, the next tap opens the viewer. */
    @Test
    public void receivedImageDownloadsAndOpensInViewer() throws Exception {
        ChatScreen chat = openChat(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The agent sends a 900×600 JPEG; view type 9 is the row that a received image takes.
        server.sendFile("sunset.jpg", jpeg(900, 600));
        assertTrue("no image row", host.await(() -> rowOfType(chat, 9) >= 0, 10000));
        // The first tap starts the download; tapRow is retried because the row's clickable image
        // may not be bound yet.
        assertTrue("no tap", host.await(() -> tapRow(chat, 9), 10000));
        // The downloaded file is named after the "image" value stored with the newest file row,
        // inside the app's images folder.
        File full = new File(FileUtils.getImagesDirectory(app), nameOfLastFile(chat, 9));
        assertTrue(host.await(full::exists, 10000));
        // Once the file exists, a second tap opens the viewer fragment instead of downloading
        // again.
        assertTrue(host.await(() -> tapRow(chat, 9) && viewer() != null, 10000));
        assertEquals(full, new File(viewer().getArguments().getString("file_path")));
    }

    /** An agent document downloads on a tap and opens in a viewer app through the FileProvider. */
    @Test
    public void receivedDocumentDownloadsAndOpens() throws Exception {
        ChatScreen chat = openChat(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        server.sendFile("terms.pdf", new byte[5000]);
        // waitFor is used instead of host.await so the ACTION_VIEW intent stays queued for
        // getNextStartedActivity; view type 10 is the received-document row.
        assertTrue("no document row", waitFor(() -> rowOfType(chat, 10) >= 0, 10000));
        assertTrue("no tap", waitFor(() -> tapRow(chat, 10), 10000));
        File doc = new File(FileUtils.getDocumentsDirectory(app), nameOfLastFile(chat, 10));
        assertTrue(waitFor(doc::exists, 10000));
        // The one-element array lets the lambda keep the intent it takes from the queue.
        Intent[] view = new Intent[1];
        assertTrue(waitFor(() -> tapRow(chat, 10) && (view[0] = shadowOf(app).getNextStartedActivity()) != null, 10000));
        assertEquals(Intent.ACTION_VIEW, view[0].getAction());
        assertEquals("application/pdf", view[0].getType());
        // The pdf opens through a Uri under the app's FileProvider authority, typed
        // application/pdf.
        assertEquals(FileUtils.getFileProviderAuthority(app), view[0].getData().getAuthority());
    }

    /** A download that fails ends the row's spinner; the row offers the download again. */
    @Test
    public void failedDocumentDownloadIsOfferedAgain() throws Exception {
        ChatScreen chat = openChat(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        server.sendFile("terms.pdf", new byte[5000]);
        assertTrue("no document row", waitFor(() -> rowOfType(chat, 10) >= 0, 10000));
        // Stopping the server after the row has arrived makes the download that the tap starts
        // fail.
        server.stop();
        assertTrue("no tap", waitFor(() -> tapRow(chat, 10), 10000));
        assertTrue(waitFor(() -> {
            // Each poll lays the list out again so the holder shows the latest bind: the spinner
            // hidden and the download layout shown again.
            layOutList(chat);
            View row = list(chat).findViewHolderForAdapterPosition(rowOfType(chat, 10)).itemView;
            return row.findViewById(ViewIds.progressBar).getVisibility() == View.GONE
                    && row.findViewById(ViewIds.downloadLayout).getVisibility() == View.VISIBLE;
        }, 10000));
    }

    /** Tapping a sent image opens the viewer; tapping a sent document opens it in a viewer app. */
    @Test
    public void sentImageAndDocumentOpen() throws Exception {
        ChatScreen chat = openChat(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A 100-byte text file goes through the document path; view type 7 is the sent-document
        // row.
        chat.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(document("plan.txt", 100)));
        fileFrame();
        Intent[] view = new Intent[1];
        assertTrue(waitFor(() -> tapRow(chat, 7) && (view[0] = shadowOf(app).getNextStartedActivity()) != null, 10000));
        assertEquals(Intent.ACTION_VIEW, view[0].getAction());
        assertEquals("text/plain", view[0].getType());

        // A second picture is sent through the gallery path with a fresh media-store double, which
        // gives a type-6 row whose tap opens the viewer.
        File picture = picture(new File(Environment.getExternalStorageDirectory(), "DCIM/cat.jpg"), 400, 300);
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new AppHost.MediaStoreDouble(picture));
        chat.onActivityResult(3, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/8")));
        fileFrame();
        assertTrue(host.await(() -> tapRow(chat, 6) && viewer() != null, 10000));
    }

    /** An agent location shows its static map; a tap opens the map app at that place. */
    @Test
    public void receivedLocationShowsMapAndOpensMaps() throws Exception {
        ChatScreen chat = openChat(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The agent sends the place 23.7, 90.4; view type 8 is the location row.
        server.sendLocation(23.7, 90.4);
        assertTrue("no location row", waitFor(() -> rowOfType(chat, 8) >= 0, 10000));
        // The map counts as shown once the row's clickable image has a drawable.
        assertTrue("no map", waitFor(() -> mapShown(chat), 10000));
        Intent[] view = new Intent[1];
        assertTrue(waitFor(() -> tapRow(chat, 8) && (view[0] = shadowOf(app).getNextStartedActivity()) != null, 10000));
        assertEquals(Intent.ACTION_VIEW, view[0].getAction());
        // The view intent is aimed at a map app by its package name.
        assertEquals("com.google.android.apps.maps", view[0].getPackage());
        // The map Uri carries the two coordinates joined by a plus sign, as "23.7+90.4".
        assertTrue(view[0].getData().toString().contains("23.7+90.4"));
    }

    /** A location row whose map is not saved, bound to a holder that showed another map, shows none. */
    @Test
    @SuppressWarnings("unchecked")
    public void locationRowWithoutMapShowsNoOtherMap() throws Exception {
        ChatScreen chat = openChat(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        server.sendLocation(23.7, 90.4);
        assertTrue("no map", waitFor(() -> mapShown(chat), 10000));
        // first is the adapter position of the first location row, whose holder shows the first
        // map.
        int first = rowOfType(chat, 8);
        server.sendLocation(10.5, 20.5);
        // The second location must add a later row before its map file is removed.
        assertTrue(waitFor(() -> rowOfType(chat, 8) > first, 10000));
        // Deleting the saved map of the second place (the storage folder, the location folder,
        // then Loc_10.5_20.5.jpg) leaves that row with no map; the assert shows the file had been
        // saved.
        assertTrue(new File(com.elvalio.revechatsdk.Utility.AppUtils.getAppStorageDirectory(app) + "/"
                + app.getString(StringIds.revechatsdk_location_folder) + "/Loc_10.5_20.5.jpg").delete());
        layOutList(chat);
        RecyclerView.ViewHolder holder = list(chat).findViewHolderForAdapterPosition(first);
        ((RecyclerView.Adapter<RecyclerView.ViewHolder>) list(chat).getAdapter()).onBindViewHolder(holder, rowOfType(chat, 8));
        assertNull(((ImageView) clickableImage(holder.itemView)).getDrawable());
    }

    /**
     * Each attach button asks for what it needs; after a grant its picker or camera opens,
     * after a denial nothing does.
     */
    @Test
    public void attachButtonsAskForPermissionsAndResumeAfterGrant() throws Exception {
        ChatScreen chat = openChat();
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        String[] camera = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so {0, 0} grants both requested
        // permissions.
        int[] granted = {0, 0};

        chat.getView().findViewById(ViewIds.attachFromGallery).performClick();
        assertArrayEquals(storage, shadowOf(host.activity()).getLastRequestedPermission().requestedPermissions);
        // Whatever the click started is taken off the queue, so the next check sees only what the
        // permission result starts.
        shadowOf(host.activity()).getNextStartedActivityForResult();
        // Request code 1 is the storage request here, and a denial must start nothing.
        chat.onRequestPermissionsResult(1, storage, new int[]{-1});
        assertNull(shadowOf(host.activity()).getNextStartedActivityForResult());
        chat.onRequestPermissionsResult(1, storage, granted);
        assertEquals(Intent.ACTION_PICK, shadowOf(host.activity()).getNextStartedActivityForResult().intent.getAction());

        // The document button goes through the same storage request code 1, and a grant result
        // opens the ACTION_CHOOSER wrapper.
        chat.getView().findViewById(ViewIds.attachDocument).performClick();
        shadowOf(host.activity()).getNextStartedActivityForResult();
        chat.onRequestPermissionsResult(1, storage, granted);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(host.activity()).getNextStartedActivityForResult().intent.getAction());

        chat.getView().findViewById(ViewIds.attachFromCamera).performClick();
        // The camera buttons ask for the camera and storage permissions together, in that order.
        assertArrayEquals(camera, shadowOf(host.activity()).getLastRequestedPermission().requestedPermissions);
        shadowOf(host.activity()).getNextStartedActivityForResult();
        // Request code 2 with one of the two permissions denied starts nothing.
        chat.onRequestPermissionsResult(2, camera, new int[]{0, -1});
        assertNull(shadowOf(host.activity()).getNextStartedActivityForResult());
        // The app is granted the camera permissions before the grant result arrives, so the
        // capture opens with the permissions actually held.
        shadowOf(app).grantPermissions(camera);
        chat.onRequestPermissionsResult(2, camera, granted);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(host.activity()).getNextStartedActivityForResult().intent.getAction());

        // Denying again makes the video button ask anew instead of starting the recording at once.
        shadowOf(app).denyPermissions(camera);
        chat.getView().findViewById(ViewIds.recordFromCamera).performClick();
        assertArrayEquals(camera, shadowOf(host.activity()).getLastRequestedPermission().requestedPermissions);
        shadowOf(host.activity()).getNextStartedActivityForResult();
        shadowOf(app).grantPermissions(camera);
        chat.onRequestPermissionsResult(2, camera, granted);
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, shadowOf(host.activity()).getNextStartedActivityForResult().intent.getAction());
    }

    // ---- helpers ----

    /** Launches the app with these permissions, opens the chat and waits until the agent accepted. */
    private ChatScreen openChat(String... permissions) throws Exception {
        // With no permissions passed, nothing is granted, which the permission test relies on to
        // see the requests.
        if (permissions.length > 0) {
            shadowOf(app).grantPermissions(permissions);
        }
        host.launch();
        host.viewWithId(R.id.chat_button).performClick();
        ChatScreen[] chat = new ChatScreen[1];
        // The one-element array keeps the fragment found inside the lambda; the chat counts as
        // open only when the fragment has a view and the server reports "chatting", within 15 s.
        assertTrue(host.await(() -> (chat[0] = chatScreen()) != null && chat[0].getView() != null
                && "chatting".equals(server.chatState()), 15000));
        host.run(300);
        // Draining every activity started for result so far means each test's first
        // getNextStartedActivityForResult sees its own click.
        while (shadowOf(host.activity()).getNextStartedActivityForResult() != null) {
            // the start-up permission requests
        }
        return chat[0];
    }

    private ChatScreen chatScreen() {
        // Until the chat activity is in front, the current activity may not be a FragmentActivity;
        // null then keeps the wait polling.
        if (!(host.activity() instanceof FragmentActivity)) {
            return null;
        }
        for (Fragment f : ((FragmentActivity) host.activity()).getSupportFragmentManager().getFragments()) {
            if (f instanceof ChatScreen) {
                return (ChatScreen) f;
            }
        }
        return null;
    }

    private ImageViewFragment viewer() {
        for (Fragment f : ((FragmentActivity) host.activity()).getSupportFragmentManager().getFragments()) {
            // Only a viewer whose view exists counts, so one whose view is not created yet does
            // not.
            if (f instanceof ImageViewFragment && f.getView() != null) {
                return (ImageViewFragment) f;
            }
        }
        return null;
    }

    /** The body of the next type-117 frame the visitor sends. */
    private JSONObject fileFrame() throws Exception {
        JSONObject frame = host.awaitFrame(server, 117, 10000);
        assertNotNull("no file message sent", frame);
        Object body = frame.get("body");
        // The body may arrive as a JSON object or as a string holding JSON, and both come back as
        // a JSONObject.
        return body instanceof JSONObject ? (JSONObject) body : new JSONObject(body.toString());
    }

    private static RecyclerView list(ChatScreen chat) {
        return chat.getView().findViewById(ViewIds.recyclerView);
    }

    /** Adapter position of the last row of this view type, or -1. */
    private static int rowOfType(ChatScreen chat, int viewType) {
        RecyclerView list = list(chat);
        // Scanning from the end returns the newest row of the type.
        for (int i = list.getAdapter().getItemCount() - 1; i >= 0; i--) {
            if (list.getAdapter().getItemViewType(i) == viewType) {
                return i;
            }
        }
        return -1;
    }

    /** Taps the clickable image of the last row of this view type; false if it has none yet. */
    private static boolean tapRow(ChatScreen chat, int viewType) {
        int position = rowOfType(chat, viewType);
        RecyclerView list = list(chat);
        // Scrolling to max(0, position) keeps -1 away from the list, and the fixed 480×800 layout
        // makes the list bind holders so one can be found.
        list.scrollToPosition(Math.max(0, position));
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // A row that is off screen or not yet bound has no holder, which gives false so callers
        // retry.
        RecyclerView.ViewHolder holder = position < 0 ? null : list.findViewHolderForAdapterPosition(position);
        View image = holder == null ? null : clickableImage(holder.itemView);
        return image != null && image.performClick();
    }

    /**
     * Depth-first search for the first ImageView that has a click listener; null when the row has
     * none.
     */
    private static View clickableImage(View view) {
        if (view instanceof ImageView && view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = clickableImage(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static boolean mapShown(ChatScreen chat) {
        layOutList(chat);
        RecyclerView.ViewHolder holder = list(chat).findViewHolderForAdapterPosition(rowOfType(chat, 8));
        View image = holder == null ? null : clickableImage(holder.itemView);
        // False until the row has a holder, a clickable image and a drawable set on that image.
        return image instanceof ImageView && ((ImageView) image).getDrawable() != null;
    }

    /**
     * Measures and lays out the list at 480×800 so that findViewHolderForAdapterPosition has
     * holders to find.
     */
    private static void layOutList(ChatScreen chat) {
        RecyclerView list = list(chat);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }

    /** The server file name ("image") in the last row of this view type. */
    private static String nameOfLastFile(ChatScreen chat, int viewType) throws Exception {
        // Rows are read newest first by _id, so the first message that holds an "image" key
        // belongs to the latest file row.
        Cursor cursor = app().getContentResolver().query(
                com.elvalio.revechatsdk.storage.ChatTableHelper.getChatUri(app()), null, null, null, "_id desc");
        try {
            while (cursor.moveToNext()) {
                String message = cursor.getString(cursor.getColumnIndex("message"));
                if (message != null && message.contains("\"image\"")) {
                    return new JSONObject(message).getString("image");
                }
            }
        } finally {
            cursor.close();
        }
        // Reached only when no row holds an image key.
        throw new AssertionError("no received file row");
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds, without taking started activities. */
    private boolean waitFor(BooleanSupplier condition, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        // Each round idles the main looper for 20 ms of its clock and then sleeps 20 ms of real
        // time so work on other threads can progress; with 10000 ms that is about 250 rounds at
        // most.
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /** A document of this size in the external storage, as the system picker hands it: a content Uri. */
    private Uri document(String name, int size) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "Download/" + name);
        file.getParentFile().mkdirs();
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            // setLength makes a file of exactly size bytes without writing them, so a 10 MiB
            // document needs no write loop.
            out.setLength(size);
        }
        // The Uri comes from the app's FileProvider, so the chat reads it as a content Uri, as a
        // system picker would hand it.
        return FileProvider.getUriForFile(app, FileUtils.getFileProviderAuthority(app), file);
    }

    private static Bitmap bitmap(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // A solid fill gives a valid bitmap of any size for the JPEG encoder.
        bitmap.eraseColor(Color.rgb(30, 144, 255));
        return bitmap;
    }

    private static File picture(File file, int width, int height) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Written as JPEG at quality 90, after the folders on the path are made.
            bitmap(width, height).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    private static byte[] jpeg(int width, int height) {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        bitmap(width, height).compress(Bitmap.CompressFormat.JPEG, 90, out);
        // The same JPEG as bytes, for the server to send as the agent's image.
        return out.toByteArray();
    }
}
