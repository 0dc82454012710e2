/*
 * Runs the chat screen as a fragment: it shows the current account's stored messages from a cursor
 * loader, sends typed text, and lets the user attach documents, photos, gallery images and videos.
 * Attach, camera and picker actions go through Android permission checks. When a permission is
 * missing, the chosen action is kept in pendingAction so that onRequestPermissionsResult can
 * resume it after the grant. Results from the camera, gallery and document picker come back to
 * onActivityResult by request code, which uploads the file through UploadFileTask. The options
 * menu is rebuilt from the chat status and the config flags, and confirmation dialogs drive the
 * clear and close actions.
 */
package com.elvalio.revechatsdk.ui;

import android.Manifest;
import android.animation.Animator;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.transition.Fade;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.status.ChatStatus;
import app.config.ChatConfig;
import app.net.UploadFileTask;
import app.res.LayoutIds;
import app.res.MenuIds;
import app.res.StringIds;
import app.res.ViewIds;
import app.session.ChatState;

import com.elvalio.revechatsdk.Utility.AppLog;
import com.elvalio.revechatsdk.Utility.AppUtils;
import com.elvalio.revechatsdk.Utility.ConfirmationDialog;
import com.elvalio.revechatsdk.Utility.FileUtils;
import com.elvalio.revechatsdk.Utility.IntConstants;
import com.elvalio.revechatsdk.Utility.SessionHolder;
import com.elvalio.revechatsdk.storage.ChatTableHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Date;
import java.util.List;
import java.util.Timer;

public class ChatScreen extends androidx.fragment.app.Fragment implements androidx.loader.app.LoaderManager.LoaderCallbacks<Cursor>, TextWatcher, View.OnClickListener {
    /**
     * Static, so every instance shares it. onCreateView sets it to true and onLoadFinished sets it
     * to false after the first scroll to the last row.
     */
    public static boolean scrollToBottom = true;
    LinearLayout revealItemsLayout;
    /**
     * Tracks whether the attachment panel is hidden. It starts true in the constructor, which
     * matches the INVISIBLE state set in onCreateView; toggleRevealItems reads it to pick the open
     * or the close path.
     */
    boolean revealHidden;
    private RecyclerView recyclerView;
    private ChatListAdapter adapter;
    private LinearLayoutManager layoutManager;
    private Button sendButton;
    /**
     * Passed to initLoader. Keeping the same id lets LoaderManager reuse an existing loader
     * instead of creating a new one when the view is recreated.
     */
    private int loaderId;
    /**
     * Records which action waits for a permission result: 1 document picker, 2 photo, 3 gallery, 4
     * the storage request from onCreateView, 5 video. onRequestPermissionsResult branches on it
     * and not on the request code.
     */
    private int pendingAction;

    private LinearLayout startChatLayout;
    private LinearLayout sendLayout;
    private LinearLayout recordFromCameraLayout;
    private LinearLayout attachDocumentLayout, attachFromCameraLayout, attachFromGalleryLayout;
    EditText messageInput;
    private View coverView;
    /**
     * Set on each keystroke in beforeTextChanged; typingStarted makes sure the typing-started
     * notice goes out only once.
     */
    Date lastTypedDate = null;
    boolean typingStarted = false;
    /**
     * Holds only the most recent one-second typing check. onTextChanged cancels the previous timer
     * before it schedules a new one.
     */
    private Timer typingTimer;
    private Button startChatButton;


    /**
     * Starts with the panel hidden and with loader id 1.
     */
    public ChatScreen() {
        this.revealHidden = true;
        this.loaderId = 1;

    }


    /**
     * Builds a map query from the coordinates and the label. For example, 23.7, 90.4 and "Shop"
     * give "q=loc:23.7+90.4 (Shop)". setPackage limits the intent to that one map app, so
     * startActivity throws ActivityNotFoundException when the app is missing; this method does not
     * catch it.
     */
    public void showLocationOnMap(double lat, double longitude, String label) {
        String uriBegin = "http://maps.google.com/maps?z=12&t=m&q=loc:" + lat + "+" + longitude + " (" + label + ")";
        Uri uri = Uri.parse(uriBegin);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage("com.google.android.apps.maps");
        startActivity(intent);

    }

    /**
     * Request code 3 sends the picked image to the gallery branch of onActivityResult.
     */
    private void openGallery() {
        Intent galleryIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(galleryIntent, 3);
    }


    private void openDocumentPicker() {
        Intent intent = new Intent();
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"application/msword", "text/plain", "application/pdf"});
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, getString((StringIds.revechatsdk_file_chooser_instruction_msg))), 1);
    }


    /**
     * Opens or closes the attachment panel. The circular animation runs on API 21 and above; older
     * devices only switch the visibility.
     */
    private void toggleRevealItems() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            int cx = (this.revealItemsLayout.getLeft() + this.revealItemsLayout.getRight());
            int cy = this.revealItemsLayout.getTop();
            // The radius is the larger side of the panel. A 300x200 layout gives 300, so the
            // circle covers the whole panel.
            int radius = Math.max(this.revealItemsLayout.getWidth(), this.revealItemsLayout.getHeight());
            Animator anim = ViewAnimationUtils.createCircularReveal(this.revealItemsLayout, cx, cy, 0, radius);
            anim.setInterpolator(new AccelerateDecelerateInterpolator());
            anim.setDuration(400);

            float finalRadius = (float) Math.max(this.revealItemsLayout.getWidth(), this.revealItemsLayout.getHeight());

            Animator anim2 = ViewAnimationUtils.createCircularReveal(this.revealItemsLayout, cx, cy, finalRadius, 0);

            // On opening, the panel becomes visible before the reveal starts, and the cover view
            // is shown so that a tap outside calls toggleRevealItems again through onClick. The
            // early return keeps the cover visible.
            if (this.revealHidden) {
                this.revealItemsLayout.setVisibility(View.VISIBLE);
                anim.start();
                this.revealHidden = false;
                this.coverView.setVisibility(View.VISIBLE);
                return;

            } else {
                // The panel stays visible while the shrinking animation plays.
                // HideAnimatorListener gets this fragment for the end of the animation;
                // revealHidden is not changed on this path here.
                this.revealItemsLayout.setVisibility(View.VISIBLE);

                anim2.addListener(new HideAnimatorListener(this));
                anim2.start();

            }

        } else {
            if (this.revealHidden) {
                this.revealItemsLayout.setVisibility(View.VISIBLE);
                this.revealHidden = false;
                this.coverView.setVisibility(View.VISIBLE);
                return;
            } else {
                // Without animation, closing only hides the panel and resets the flag. The cover
                // is then hidden by the line after the if.
                this.revealItemsLayout.setVisibility(View.INVISIBLE);
                this.revealHidden = true;
            }
        }
        this.coverView.setVisibility(View.GONE);

    }

    /**
     * The camera app writes the photo straight into the file from ChatUtils.getCapturedImageFile.
     * onActivityResult for code 2 reads that same file back, so both calls must name the same
     * location.
     */
    private void openCamera() {
        try {
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File file = ChatUtils.getCapturedImageFile(getContext());

            // A FileProvider content URI is passed to the camera instead of a file path, because
            // it lets the camera app write to this app's file.
            Uri capturedImageURIForAPI24AndPlus = FileProvider.getUriForFile(ReveChatActivity.instance.activityContext, FileUtils.getFileProviderAuthority(ReveChatActivity.instance.activityContext), file);


            // Every activity that can handle the capture intent gets read and write access to the
            // URI, since it is not known which camera app the user will pick.
            List<ResolveInfo> resolvedIntentActivities = ReveChatActivity.instance.activityContext.getPackageManager().queryIntentActivities(cameraIntent, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo resolvedIntentInfo : resolvedIntentActivities) {
                String packageName = resolvedIntentInfo.activityInfo.packageName;

                ReveChatActivity.instance.activityContext.grantUriPermission(packageName, capturedImageURIForAPI24AndPlus, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);

            }
            cameraIntent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);

            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, capturedImageURIForAPI24AndPlus);
            startActivityForResult(cameraIntent, 2);
        } catch (Exception e) {
            AppLog.logWarning(TAG, e);

        }
    }

    /**
     * Works like openCamera but uses the video file and request code 1. That code is shared with
     * the document picker, so the result goes through the same mime-type and size checks in
     * onActivityResult.
     */
    private void recordVideo() {
        try {
            Intent cameraIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            File file = ChatUtils.getCapturedVideoFile(getContext());
            Uri capturedVideoURIForAPI24AndPlus = FileProvider.getUriForFile(ReveChatActivity.instance.activityContext, FileUtils.getFileProviderAuthority(ReveChatActivity.instance.activityContext), file);


            List<ResolveInfo> resolvedIntentActivities = ReveChatActivity.instance.activityContext.getPackageManager().queryIntentActivities(cameraIntent, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo resolvedIntentInfo : resolvedIntentActivities) {
                String packageName = resolvedIntentInfo.activityInfo.packageName;

                ReveChatActivity.instance.activityContext.grantUriPermission(packageName, capturedVideoURIForAPI24AndPlus, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);

            }
            cameraIntent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);

            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, capturedVideoURIForAPI24AndPlus);
            startActivityForResult(cameraIntent, 1);

        } catch (Exception e) {
            AppLog.logWarning(TAG, e);

        }
    }

    final private static String TAG = "ChatFragment";

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppLog.logDebug(TAG, "onDestroy");
        ((androidx.appcompat.app.AppCompatActivity) ReveChatActivity.instance.activityContext).supportInvalidateOptionsMenu();


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(LayoutIds.revechatsdk_fragment_chat, container, false);


        androidx.appcompat.app.ActionBar actionBar = ((androidx.appcompat.app.AppCompatActivity) ReveChatActivity.instance.activityContext).getSupportActionBar();
        if (actionBar != null) {
            // Clears the title so the chat screen shows no text in the action bar.
            actionBar.setTitle("");
        }


        revealItemsLayout = rootView.findViewById(ViewIds.reveal_items);
        attachDocumentLayout = rootView.findViewById(ViewIds.attachDocument);
        attachFromCameraLayout = rootView.findViewById(ViewIds.attachFromCamera);
        recordFromCameraLayout = rootView.findViewById(ViewIds.recordFromCamera);
        attachFromGalleryLayout = rootView.findViewById(ViewIds.attachFromGallery);
        sendLayout = rootView.findViewById(ViewIds.sendLayout);

        startChatLayout = rootView.findViewById(ViewIds.startChatLayout);
        // The start-chat bar stays hidden until showStartChat swaps it in for the send bar.
        startChatLayout.setVisibility(View.GONE);


        coverView = rootView.findViewById(ViewIds.coverView);
        // Hidden at first, to match revealHidden being true. The first toggle then takes the
        // opening path.
        revealItemsLayout.setVisibility(View.INVISIBLE);

        attachDocumentLayout.setOnClickListener(this);
        attachFromCameraLayout.setOnClickListener(this);
        recordFromCameraLayout.setOnClickListener(this);
        attachFromGalleryLayout.setOnClickListener(this);
        coverView.setOnClickListener(this);


        recyclerView =  rootView.findViewById(ViewIds.recyclerView);
        layoutManager = new LinearLayoutManager(ReveChatActivity.instance.activityContext);
        recyclerView.setLayoutManager(layoutManager);

        messageInput =  rootView.findViewById(ViewIds.enterMessage);
        messageInput.addTextChangedListener(this);
        sendButton =  rootView.findViewById(ViewIds.sendMessage);
        sendButton.setOnClickListener(this);

        startChatButton = rootView.findViewById(ViewIds.startChat);
        startChatButton.setOnClickListener(this);

        // With no text yet, the send button starts disabled and dimmed; onTextChanged turns it on
        // once the input holds a character that is not a space.
        sendButton.setAlpha(0.5F);
        sendButton.setEnabled(false);


        // The adapter starts without a cursor. onLoadFinished supplies the rows when the loader
        // delivers them.
        adapter = new ChatListAdapter(this, null);


        recyclerView.setAdapter(adapter);
        scrollToBottom = true;


        // Starts or reconnects the loader built in onCreateLoader. The loader callbacks then keep
        // the list in step with the stored chat rows.
        androidx.loader.app.LoaderManager.getInstance(this).initLoader(loaderId, null, this);

        // Ask for external storage access if it is not granted yet
        if (androidx.core.content.ContextCompat.checkSelfPermission(ReveChatActivity.instance.activityContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Value 4 matches no branch in onRequestPermissionsResult, so a grant here only
            // records the permission and opens nothing.
            pendingAction = 4;

            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);


        }


        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Cancelled or failed results are ignored for every request code.
        if (resultCode == android.app.Activity.RESULT_OK) {
            if (requestCode == 1) {
                if (data==null) return ;
                Uri selectedFileInUri = data.getData();
                AppLog.logDebug(TAG, "File Uri : " + selectedFileInUri);
                String mimeType = FileUtils.getMimeTypeFromUri(ReveChatActivity.instance.activityContext, selectedFileInUri);
                AppLog.logDebug(TAG, "mimeType:" + mimeType);


                // Request code 1 is used by both the document picker and video recording, and this
                // list accepts video/mp4 besides the picker's three types. A null or unlisted type
                // shows the invalid-file toast.
                if (mimeType != null && (mimeType.equalsIgnoreCase("application/msword") || mimeType.equalsIgnoreCase("text/plain") || mimeType.equalsIgnoreCase("video/mp4") || mimeType.equalsIgnoreCase("application/pdf"))) {
                    try (InputStream fs = ReveChatActivity.instance.activityContext.getContentResolver().openInputStream(selectedFileInUri)) {

                        FileInputStream fis = (FileInputStream) fs;
                        // The channel size is in bytes and integer division truncates to whole
                        // megabytes, so a 10,485,759-byte file gives 9 and is uploaded while
                        // 10,485,760 bytes gives 10 and is refused. The cast to FileInputStream
                        // assumes the resolver returned a file-backed stream; any other stream
                        // type throws and lands in the catch, so nothing is uploaded and the
                        // not-sent toast is shown. The stream is closed on every path.
                        int fileSize = (int) fis.getChannel().size() / (1024 * 1024);
                        AppLog.logDebug(TAG, "File size is " + fileSize + " MB");
                        if (fileSize < 10) {
                            UploadFileTask.upload(ReveChatActivity.instance.activityContext, selectedFileInUri, "https://files.example:8443/upload", "datafile");
                        } else
                            Toast.makeText(ReveChatActivity.instance.activityContext, StringIds.revechatsdk_large_file, Toast.LENGTH_LONG).show();

                    } catch (Exception e) {
                        Toast.makeText(ReveChatActivity.instance.activityContext, getString((StringIds.revechatsdk_msg_not_sent)), Toast.LENGTH_LONG).show();
                    }
                } else
                    Toast.makeText(ReveChatActivity.instance.activityContext, getString((StringIds.revechatsdk_invalid_file)), Toast.LENGTH_LONG).show();
            }

            // Code 2 comes from openCamera. The full-size capture is resized into a new file, and
            // then the original is deleted, so only the resized copy is uploaded.
            if (requestCode == 2) {

                File f = ChatUtils.getCapturedImageFile(ReveChatActivity.instance.activityContext);
                String resizedImagePath = null;
                if (f.exists()) {
                    resizedImagePath = ChatUtils.resizeImage(ReveChatActivity.instance.activityContext, f.getPath());
                    f.delete();
                }
                AppLog.logDebug(TAG, "filePath : " + resizedImagePath);
                UploadFileTask.upload(ReveChatActivity.instance.activityContext, resizedImagePath, "https://files.example:8443/upload", "datafile");
            }

            // Code 3 comes from openGallery. The content URI is turned into a file path, because
            // resizeImage works on paths, and the resized copy is uploaded.
            if (requestCode == 3) {
                Uri imageUri = data.getData();
                AppLog.logDebug(TAG, "gallery image uri: " + imageUri);

                String absoluteImagePath = ChatUtils.getPathFromUri(ReveChatActivity.instance.activityContext, imageUri);
                AppLog.logDebug(TAG, "Absolute Image Path: " + absoluteImagePath);
                String resizedImagePath = ChatUtils.resizeImage(ReveChatActivity.instance.activityContext, absoluteImagePath);
                AppLog.logDebug(TAG, "Compressed Image Path: " + resizedImagePath);
                UploadFileTask.upload(ReveChatActivity.instance.activityContext, resizedImagePath, "https://files.example:8443/upload", "datafile");
            }

        }


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array, as can happen when the request is interrupted, leaves the pending
        // action as it is and does nothing.
        if (grantResults == null || grantResults.length < 1)
            return;

        String permission = permissions[0];


        // pendingAction 2 (photo) and 5 (video) are set by the camera buttons, which request CAMERA
        // and WRITE_EXTERNAL_STORAGE together; both results must be granted.
        if (pendingAction == 2 || pendingAction == 5) {
            if (grantResults.length >= 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                if (pendingAction == 5) {
                    recordVideo();
                } else {
                    openCamera();
                }
            }
        } else {

            // For single-permission requests, permissions[0] is the storage permission.
            // pendingAction then decides between the gallery and the document picker.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                switch (permission) {
                    case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                        if (pendingAction == 3) {
                            openGallery();
                        } else if (pendingAction == 1) {
                            openDocumentPicker();
                        }
                        break;
                    case Manifest.permission.CAMERA:
                        openDocumentPicker();
                        break;
                }

            }

        }
    }

    public void openDocument(long id, String filePath) {
        AppLog.logDebug(TAG, "onDocumentClicked");

        String type = "*/*";
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            AppLog.logDebug(TAG, "filePath:" + filePath);

            if (filePath.toString().contains(".doc") || filePath.toString().contains(".docx")) {
                // Word document
                type = "application/msword";
            } else if (filePath.toString().contains(".pdf")) {
                // PDF file
                type = "application/pdf";
            } else if (filePath.toString().contains(".txt")) {
                // Text file
                type = "text/plain";
            }


            File file = new File(filePath);
            // Wraps the file in a FileProvider URI, and every matching viewer gets access to it so
            // the file can be opened from this app's storage.
            Uri documentFileUri = FileProvider.getUriForFile(ReveChatActivity.instance.activityContext, FileUtils.getFileProviderAuthority(ReveChatActivity.instance.activityContext), file);

            List<ResolveInfo> resolvedIntentActivities = ReveChatActivity.instance.activityContext.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo resolvedIntentInfo : resolvedIntentActivities) {
                String packageName = resolvedIntentInfo.activityInfo.packageName;

                ReveChatActivity.instance.activityContext.grantUriPermission(packageName, documentFileUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);

            }
            intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);

            intent.setDataAndType(documentFileUri, type);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ReveChatActivity.instance.activityContext.startActivity(intent);
        } catch (Exception e) {
            AppLog.logWarning(TAG, e);

        }
    }

    /**
     * Opens the full image in ImageViewFragment and passes the chat id and the path as arguments.
     */
    public void openImageViewer(long id, String absoluteFilePath, ImageView imageView) {
        ImageViewFragment imageViewFragment = new ImageViewFragment();
        Bundle bundle = new Bundle();

        bundle.putLong("chat_id", id);
        bundle.putString("file_path", absoluteFilePath);
        imageViewFragment.setArguments(bundle);
        //Transition usages for Api level >= 21
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            imageViewFragment.setSharedElementEnterTransition(new ImageTransition());
            Fade transition = new Fade();
            Fade goTransition = new Fade();

            imageViewFragment.setEnterTransition(transition);
            setExitTransition(goTransition);
            imageViewFragment.setSharedElementReturnTransition(new ImageTransition());
        }

        androidx.fragment.app.FragmentTransaction fragmentTransaction = ReveChatActivity.instance.getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(ViewIds.container, imageViewFragment);
        // The shared-element name is built from the id, so id 42 gives "myImage_42". It must equal
        // the transition name of the tapped image for the image to animate into the viewer.
        fragmentTransaction.addSharedElement(imageView, "myImage_" + id);
        // Added to the back stack so that Back removes the viewer and plays the return transition
        // into the chat list.
        fragmentTransaction.addToBackStack(null);

        fragmentTransaction.commit();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }


    @Override
    public void onLoaderReset(androidx.loader.content.Loader<Cursor> cursorLoader) {
        // The adapter drops its cursor when the loader resets, so the list stops reading from a
        // closed cursor.
        adapter.swapCursor(null);
    }

    @Override
    public void onLoadFinished(androidx.loader.content.Loader<Cursor> cursorLoader, Cursor cursor) {
        AppLog.logInfo(TAG, "onLoadFinished");
        // With the rows sorted by ascending _id, the last position holds the newest message. Five
        // rows scroll to position 4. An empty or null cursor causes no scroll.
        if (cursor != null && cursor.getCount() != 0) {
            AppLog.logInfo(TAG, "scroll to bottom,data count:" + cursor.getCount());

            layoutManager.scrollToPosition(cursor.getCount() - 1);
            scrollToBottom = false;
        }

        // The new cursor is swapped in after the scroll is requested, and the adapter then shows
        // the new rows.
        adapter.swapCursor(cursor);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public void afterTextChanged(Editable s) {
        AppLog.logInfo(TAG, "afterTextChanged");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // this fragment contributes to the options menu
        setHasOptionsMenu(true);

    }


    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        AppLog.logDebug(TAG, "onPrepareOptionsMenu");
        // Each call clears the menu first, so the items always match the current status and
        // message count and are never added twice.
        menu.clear();

        // In FEEDBACK status the menu stays empty. Otherwise the full chat menu is used when
        // messages exist, and only the close menu when none do.
        if (ChatState.INSTANCE.getStatus() != ChatStatus.FEEDBACK) {
            if (ChatUtils.getMessageCount(ReveChatActivity.instance.activityContext) > 0) {
                ReveChatActivity.instance.getMenuInflater().inflate(MenuIds.revechatsdk_menu_chat, menu);

                // The call, video and screen-share items can appear only when the retry count
                // equals one of the two IntConstants codes. Each one then follows its own config
                // flag, and in every other case all three are hidden.
                if (ChatConfig.INSTANCE.getRetryCount() == IntConstants.firstCode || ChatConfig.INSTANCE.getRetryCount() == IntConstants.secondCode) {
                    if (ChatConfig.INSTANCE.isVoiceEnabled()) {
                        menu.findItem(ViewIds.action_voice_call).setVisible(true);
                    } else {
                        menu.findItem(ViewIds.action_voice_call).setVisible(false);
                    }
                    if (ChatConfig.INSTANCE.isVideoEnabled()) {
                        menu.findItem(ViewIds.action_video_call).setVisible(true);
                    } else {
                        menu.findItem(ViewIds.action_video_call).setVisible(false);
                    }
                    if (ChatConfig.INSTANCE.isScreenShareEnabled()) {
                        menu.findItem(ViewIds.action_screen_share).setVisible(true);
                    } else {
                        menu.findItem(ViewIds.action_screen_share).setVisible(false);
                    }
                } else {
                    menu.findItem(ViewIds.action_voice_call).setVisible(false);
                    menu.findItem(ViewIds.action_video_call).setVisible(false);
                    menu.findItem(ViewIds.action_screen_share).setVisible(false);
                }
            } else {
                ReveChatActivity.instance.getMenuInflater().inflate(MenuIds.revechatsdk_menu_close, menu);
            }
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();

        ConfirmationDialog confirmationDialog;
        // With messages present, the dialog asks for confirmation and shows a cancel button. With
        // none, it shows a notice with an OK button instead. The last constructor argument differs
        // between the two cases.
        if (i == ViewIds.action_clear_all) {
            if (ChatUtils.getMessageCount(ReveChatActivity.instance.activityContext) != 0)
                confirmationDialog = new ConfirmationDialog(ReveChatActivity.instance.activityContext,
                        getString((StringIds.revechatsdk_common_clear_chat)) + "?",
                        getString((StringIds.revechatsdk_chat_frag_msg_clear_all_chat)),
                        getString((StringIds.revechatsdk_txt_clear)),
                        getString((StringIds.revechatsdk_common_cancel)),
                        true);
            else
                confirmationDialog = new ConfirmationDialog(ReveChatActivity.instance.activityContext,
                        getString((StringIds.revechatsdk_common_clear_chat)) + "?",
                        getString((StringIds.revechatsdk_chat_frag_no_text_clear_messages)),
                        getString((StringIds.revechatsdk_txt_clear)),
                        getString((StringIds.revechatsdk_common_btn_ok)),
                        false);
            // ConfirmClickListener and ClearChatDismissListener get both the fragment and the
            // dialog, so they can act on the chat and close the dialog.
            confirmationDialog.setYesButtonListener(new ConfirmClickListener(this, confirmationDialog));

            confirmationDialog.setNoButtonListener(new ClearChatDismissListener(this, confirmationDialog));

            confirmationDialog.show();

        } else if (i != ViewIds.action_close) {
            if (i == ViewIds.action_attach) {
                // The attach item opens or closes the same panel that the cover view closes.
                toggleRevealItems();
            } else if (i == ViewIds.action_voice_call) {
                try {

                    // Each call or share action runs in its own task, built with this fragment. An
                    // ActivityNotFoundException from starting it is only logged.
                    new VoiceStartTask(this).execute();
                } catch (android.content.ActivityNotFoundException ex) {

                    Log.d("Calling a Phone Number", "Call failed" + ex);
                }
            } else if (i == ViewIds.action_video_call) {
                try {

                    new VideoStartTask(this).execute();

                } catch (android.content.ActivityNotFoundException ex) {

                    Log.d("Calling a Phone Number", "Call failed" + ex);
                }

            } else if (i == ViewIds.action_screen_share) {
                try {

                    new ScreenShareStartTask(this).execute();

                } catch (android.content.ActivityNotFoundException ex) {

                    Log.d("Calling a Phone Number", "Call failed" + ex);
                }
            }
        } else {
            // Closing the chat always asks for confirmation first. LeaveChatClickListener handles
            // the confirm and CloseChatDismissListener handles the cancel.
            confirmationDialog = new ConfirmationDialog(ReveChatActivity.instance.activityContext,
                    getString((StringIds.revechatsdk_common_close_chat)) + "?",
                    getString((StringIds.revechatsdk_msg_close_chat)),
                    getString((StringIds.revechatsdk_common_btn_ok)),
                    getString((StringIds.revechatsdk_common_cancel)),
                    true);
            confirmationDialog.setYesButtonListener(new LeaveChatClickListener(this, confirmationDialog));

            confirmationDialog.setNoButtonListener(new CloseChatDismissListener(this, confirmationDialog));

            confirmationDialog.show();

        }

        // Passes the item on to the base class whatever the branch above did, so its return value
        // is the result.
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        AppLog.logInfo(TAG, "beforeTextChanged");
        // Each keystroke updates lastTypedDate. The typing-started notice goes out only on the
        // first change while typingStarted is false.
        lastTypedDate = new Date();
        if (!typingStarted) {
            ChatService.sendTypingStarted();
            typingStarted = true;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {


        super.onResume();
    }

    /**
     * Swaps the send bar for the start-chat bar and hides the keyboard, since no text can be sent
     * in this state.
     */
    public void showStartChat(){
        sendLayout.setVisibility(View.GONE);
        startChatLayout.setVisibility(View.VISIBLE);
        AppUtils.hideKeyboard(ReveChatActivity.instance);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ViewIds.sendMessage) {
             Context context=ReveChatActivity.instance.activityContext;
            if (context instanceof ReveChatActivity) {
                ReveChatActivity reveChatActivity =(ReveChatActivity) context;
                // When the network is down, the user only sees a snackbar and sending goes on.
                // Pending reconnect attempts, however, block the send and return early.
                if (!AppUtils.isNetworkConnected(context)) {
                    reveChatActivity.displaySnackBar(getString((StringIds.revechatsdk_common_no_internet)));

                }
                if (reveChatActivity.reconnectAttempts > 0) {
                    reveChatActivity.displaySnackBar(getString((StringIds.revechatsdk_common_connection_problem)));
                    return;
                }
            }

            String s = messageInput.getText().toString().trim();
            AppLog.logDebug(TAG, "sending message:" + s);
            // Sends the trimmed text and then clears the input. The clear also runs onTextChanged,
            // which disables the send button again.
            ChatService.sendMessage(s, 18);

            messageInput.setText("");

        }

        if (v.getId() == ViewIds.coverView) {
            toggleRevealItems();
        }

        if (v.getId() == ViewIds.attachDocument) {
            // Each attach button first checks its permissions. When they are granted the action
            // starts at once; otherwise pendingAction records it and a permission request follows.
            // The panel is closed either way.
            if (androidx.core.content.ContextCompat.checkSelfPermission(ReveChatActivity.instance.activityContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                openDocumentPicker();
            } else {

                pendingAction = 1;

                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);

            }

            toggleRevealItems();

        }

        if (v.getId() == ViewIds.attachFromCamera) {
            if (androidx.core.content.ContextCompat.checkSelfPermission(ReveChatActivity.instance.activityContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && androidx.core.content.ContextCompat.checkSelfPermission(ReveChatActivity.instance.activityContext, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else {

                // CAMERA comes first and storage second. onRequestPermissionsResult requires both
                // results, at index 0 and 1, to be granted before it opens the camera.
                String[] permissions = new String[]{
                        Manifest.permission.CAMERA
                        , Manifest.permission.WRITE_EXTERNAL_STORAGE
                };

                pendingAction = 2;

                requestPermissions(permissions, 2);

            }

            toggleRevealItems();

        }
        if (v.getId() == ViewIds.recordFromCamera) {
            if (androidx.core.content.ContextCompat.checkSelfPermission(ReveChatActivity.instance.activityContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && androidx.core.content.ContextCompat.checkSelfPermission(ReveChatActivity.instance.activityContext, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                recordVideo();
            } else {

                String[] permissions = new String[]{
                        Manifest.permission.CAMERA
                        , Manifest.permission.WRITE_EXTERNAL_STORAGE
                };

                pendingAction = 5;

                requestPermissions(permissions, 2);

            }

            toggleRevealItems();

        }
        if (v.getId() == ViewIds.attachFromGallery) {
            if (androidx.core.content.ContextCompat.checkSelfPermission(ReveChatActivity.instance.activityContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                openGallery();
            } else {
                pendingAction = 3;

                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            }

            toggleRevealItems();

        }

        if (v.getId() == ViewIds.startChat) {
            // Adds a StartFragment over the chat with fragment_message set to 1. It is not added
            // to the back stack, so Back does not remove it on its own.
            StartFragment startFragment = new StartFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("fragment_message", 1);

            startFragment.setArguments(bundle);
            androidx.fragment.app.FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            fragmentTransaction.add(ViewIds.container, startFragment);
            fragmentTransaction.commit();
        }
    }

    @Override
    public androidx.loader.content.Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Loads only the rows whose account_id equals the session's account id, ordered by _id
        // ascending, so the list runs from oldest to newest.
        return new androidx.loader.content.CursorLoader(ReveChatActivity.instance.activityContext,
                ChatTableHelper.getChatUri(ReveChatActivity.instance.activityContext),
                null,
                "account_id=?",
                new String[]{String.valueOf(SessionHolder.getSession().getAccountId())},
                "_id asc");

    }


    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        AppLog.logInfo(TAG, "onTextChanged");

        // A text that is empty after trimming, such as "   ", disables and dims the send button;
        // any other character turns it back on.
        if (s.toString().trim().length() == 0) {
            ChatScreen.this.sendButton.setEnabled(false);
            sendButton.setAlpha(0.5F);
        } else {
            ChatScreen.this.sendButton.setEnabled(true);
            sendButton.setAlpha(1.0F);
        }
        //each time the user types something we are scheduling a timer; the one before is cancelled,
        // as the latest keystroke's check is the one that counts
        if (typingTimer != null) {
            typingTimer.cancel();
        }
        typingTimer = new Timer();
        // TypingTimerTask gets this fragment and runs one second after the latest change. Quick
        // typing keeps cancelling it, so it runs only after a one-second pause.
        typingTimer.schedule(new TypingTimerTask(this), 1000);

        String trimmedMessage = messageInput.getText().toString().trim();
        // Each edit sends the whole current trimmed text to ChatService, not only the changed
        // part.
        ChatService.sendSneakPeek(trimmedMessage, 777);

    }




}
