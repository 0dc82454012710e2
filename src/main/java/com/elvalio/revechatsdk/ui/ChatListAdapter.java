/*
 * Binds the rows of a chat message cursor to a RecyclerView and picks one of several row layouts
 * for each message. getItemViewType maps each row's message_type column to a view type, and
 * onCreateViewHolder inflates the layout for that type. onBindViewHolder then fills the row with
 * text, local images, documents, map snapshots, date headers or the typing indicator. Both
 * getItemViewType and onBindViewHolder move the one shared cursor to neighbouring rows, so the
 * cursor is put back on the bound row afterwards. Received files that are not yet on disk get a
 * ClickToLoadListener, and loadingIds, which that listener and ResultCallback share, decides
 * whether such a row shows a spinner or the download control.
 */
package com.elvalio.revechatsdk.ui;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvalio.revechatsdk.Utility.AppLog;
import com.elvalio.revechatsdk.Utility.AppUtils;
import com.elvalio.revechatsdk.Utility.DateParts;
import com.elvalio.revechatsdk.Utility.FileUtils;

import app.res.DrawableResources;
import app.res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONObject;

public class ChatListAdapter extends RecyclerView.Adapter<ChatListAdapter.ChatViewHolder> {

    /**
     * Backing data. Null means no rows, and getItemCount, onBindViewHolder and getItemViewType
     * each check for null before reading.
     */
    Cursor cursor = null;
    Activity activity;

    String tag = "ChatListCursorAdapter";
    /**
     * Ids of messages whose download is in progress. Ids are removed when the download ends.
     */
    ArrayList<Long> loadingIds = new ArrayList<>();
    /**
     * Screen that owns the list. Its activity is captured once at construction and used for
     * strings, storage directories and downloads.
     */
    ChatScreen host;

    public ChatListAdapter(ChatScreen host, Cursor cursor) {
        this.host = host;
        this.activity = host.getActivity();
        this.cursor = cursor;
    }

    @Override
    public int getItemCount() {
        return cursor == null ? 0 : cursor.getCount();
    }

    /**
     * Replaces the data and returns the previous cursor without closing it. Passing the cursor
     * already held returns null and triggers no refresh.
     */
    public Cursor swapCursor(Cursor c) {
        if (cursor == c) return null;
        Cursor oldCursor = cursor;
        this.cursor = c;
        // Swapping to null notifies too, so the rows go as getItemCount reports 0.
        notifyDataSetChanged();
        return oldCursor;
    }

    @Override
    public void onBindViewHolder(ChatViewHolder holder, final int position) {
        AppLog.logDebug(tag, "onBindViewHolder: " + position);
        // With no data nothing is bound, and the row keeps whatever it showed before.
        if (cursor == null) return;
        // Every column of this row is read before getItemViewType is called, because that call can
        // leave the cursor on position - 1.
        cursor.moveToPosition(position);
        String body = cursor.getString(cursor.getColumnIndex("message"));
        int messageType = cursor.getInt(cursor.getColumnIndex("message_type"));
        long timestamp = cursor.getLong(cursor.getColumnIndex("time"));
        final String agName = cursor.getString(cursor.getColumnIndex("pear_name"));
        AppLog.logDebug(tag, "pearName:" + agName);
        AppLog.logDebug(tag, "messageType:" + messageType);
        final long messageId = cursor.getLong(cursor.getColumnIndex("_id"));
        // For view types 1 and 3 this call leaves the cursor on the previous row. Case 8 reads the
        // message column again, but its type never moves the cursor away.
        int viewType = getItemViewType(position);
        // Typing notification rows only toggle the typing indicator
        switch (viewType) {
            // Typing rows return before the date header is handled, so the cursor is put back on
            // this row here, just as it is at the end of the method.
            case 11:
                holder.typingLayout.setVisibility(View.VISIBLE);
                cursor.moveToPosition(position);
                return;
            case 12:
                holder.typingLayout.setVisibility(View.GONE);
                cursor.moveToPosition(position);
                return;
        }

        // The time is set for every non-typing view type, before the switch on that type.
        holder.timeText.setText(ChatUtils.formatTime(timestamp));
        switch (viewType) {
            // Incoming text rows (message_type 2) show the peer name from the pear_name column.
            // The compact type 4 falls to default, which hides the name.
            case 3:
                holder.nameText.setVisibility(View.VISIBLE);
                holder.nameText.setText(agName);
                break;
            // Outgoing text rows show a fixed resource string instead of a peer name.
            case 1:
                holder.nameText.setVisibility(View.VISIBLE);
                holder.nameText.setText(StringIds.revechatsdk_chat_adapter_me_txt);
                break;
            // Agent status rows need nothing here. Their welcome text is handled after the switch.
            case 5:
                break;
            case 6:
                // For a sent image the message body holds a local file path, and the image is
                // shown directly if that file still exists.
                File imgFile = new File(body);
                if (imgFile.exists()) {
                    Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
                    holder.imageView.setImageBitmap(myBitmap);
                    holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    androidx.core.view.ViewCompat.setTransitionName(holder.imageView, "myImage_" + messageId);
                    holder.imageView.setOnClickListener(new SentImageClickListener(this, messageId, body, holder));
                } else {
                    // A recycled holder's image and click are cleared, so the missing icon shows.
                    holder.imageView.setImageDrawable(null);
                    holder.imageView.setOnClickListener(null);
                    holder.imageView.setBackgroundResource(DrawableResources.revechatsdk_ic_support_img_missing);
                }
                break;
            // Sent documents show a generic document icon, and the click listener receives the
            // body as the file reference.
            case 7:
                holder.imageView.setBackgroundResource(DrawableResources.revechatsdk_document);
                holder.imageView.setOnClickListener(new DocumentClickListener(this, messageId, body));
                break;
            // A received image's body is JSON with thumb, image and size fields. If parsing stops
            // at some field, the fields read before it are kept and the rest stay null or 0.
            case 9:
                AppLog.logDebug(tag, "VIEW_TYPE_IMAGE_RECEIVE");
                JSONObject obj;
                String thumbName = null;
                String fileName = null;
                int fileSize = 0;
                try {
                    obj = new JSONObject(body);
                    thumbName = obj.getString("thumb");
                    fileName = obj.getString("image");
                    fileSize = obj.getInt("size");
                } catch (Exception e) {
                    AppLog.logWarning(tag, e);
                }
                // The image name from the message is joined to the app's images directory, so a
                // name "a.jpg" gives imagesDir + "/a.jpg".
                String imagesDir = String.valueOf(FileUtils.getImagesDirectory(activity));
                String path = imagesDir + "/" + fileName;
                AppLog.logDebug(tag, "receive image path:" + path);
                // A name that resolves outside the images directory, for example one containing
                // "../", is not loaded. The row shows the missing-image icon and nothing else is
                // bound.
                if (!isInDirectory(imagesDir, path)) {
                    holder.imageView.setBackgroundResource(DrawableResources.revechatsdk_ic_support_img_missing);
                    break;
                }
                // A fully downloaded image replaces any thumbnail and hides both the download
                // control and the spinner.
                File localImgFile = new File(path);
                if (localImgFile.exists()) {
                    Bitmap myBitmap = BitmapFactory.decodeFile(path);
                    holder.imageView.setImageBitmap(myBitmap);
                    holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    androidx.core.view.ViewCompat.setTransitionName(holder.imageView, "myImage_" + messageId);
                    holder.imageView.setOnClickListener(new ReceivedImageClickListener(this, messageId, path, holder));

                    holder.downloadLayout.setVisibility(View.GONE);
                    holder.progressBar.setVisibility(View.GONE);
                } else {
                    // Without the full image, the thumbnail from the thumbnail directory is shown,
                    // under the same directory check, and a click starts the download.
                    String thumbDir = String.valueOf(FileUtils.getThumbnailDirectory(activity));
                    String thumbPath = thumbDir + "/" + thumbName;
                    File thumbFile = new File(thumbPath);
                    if (isInDirectory(thumbDir, thumbPath) && thumbFile.exists()) {
                        Bitmap myBitmap = BitmapFactory.decodeFile(thumbPath);
                        holder.imageView.setImageBitmap(myBitmap);
                        holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        // The download URL is the fixed files endpoint plus the image name. The
                        // file is saved to path, which is the same file the branch above looks for
                        // on the next bind.
                        String url = "https://file.example/files//" + fileName;
                        holder.imageView.setOnClickListener(new ClickToLoadListener(this, messageId, url, path));
                        // While this message id is in loadingIds, the spinner replaces the
                        // download control. ClickToLoadListener adds the id and ResultCallback
                        // removes it.
                        if (loadingIds.contains(messageId)) {
                            holder.downloadLayout.setVisibility(View.GONE);
                            holder.progressBar.setVisibility(View.VISIBLE);
                        } else {
                            // A size of 0 means unknown or unparsed, so the size label is cleared;
                            // a recycled view would still show an earlier size.
                            if (fileSize != 0) {
                                // A size of 250 shows "250 kb". The value is printed as received,
                                // with no unit conversion.
                                holder.sizeText.setText(fileSize + " kb");
                                holder.downloadLayout.setVisibility(View.VISIBLE);
                                holder.progressBar.setVisibility(View.GONE);
                            } else {
                                holder.sizeText.setText("");
                                holder.downloadLayout.setVisibility(View.VISIBLE);
                                holder.progressBar.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        // A recycled holder's image and click are cleared, so the missing icon shows.
                        holder.imageView.setImageDrawable(null);
                        holder.imageView.setOnClickListener(null);
                        holder.imageView.setBackgroundResource(DrawableResources.revechatsdk_ic_support_img_missing);
                    }
                }

                break;
            // Received documents follow the received-image flow using the documents directory and
            // no thumbnail step. The JSON body gives the name under the "image" key, plus the
            // size.
            case 10:
                AppLog.logDebug(tag, "VIEW_TYPE_DOC_RECEIVE");
                holder.imageView.setBackgroundResource(DrawableResources.revechatsdk_document);
                // These locals are declared under case 9 in the same switch block, so Java
                // requires them to be assigned here before they are used.
                fileName = null;
                fileSize = 0;
                try {
                    JSONObject object = new JSONObject(body);
                    fileName = object.getString("image");
                    fileSize = object.getInt("size");
                } catch (Exception e) {
                    AppLog.logWarning(tag, e);
                }
                String docsDir = String.valueOf(FileUtils.getDocumentsDirectory(activity));
                String docPath = docsDir + "/" + fileName;
                AppLog.logDebug(tag, "receive doc path:" + docPath);
                // A name that resolves outside the documents directory gets neither a download
                // control nor a spinner, and the row keeps only the document icon.
                if (!isInDirectory(docsDir, docPath)) {
                    holder.downloadLayout.setVisibility(View.GONE);
                    holder.progressBar.setVisibility(View.GONE);
                    break;
                }
                File localDocFile = new File(docPath);
                if (localDocFile.exists()) {
                    // decodeFile returns null for a file it cannot decode as an image, which
                    // empties the image view and leaves the document background visible.
                    Bitmap docBitmap = BitmapFactory.decodeFile(docPath);
                    holder.imageView.setImageBitmap(docBitmap);
                    holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    androidx.core.view.ViewCompat.setTransitionName(holder.imageView, "myImage_" + messageId);
                    holder.imageView.setOnClickListener(new ReceivedDocumentClickListener(this, messageId, docPath));

                    holder.downloadLayout.setVisibility(View.GONE);
                    holder.progressBar.setVisibility(View.GONE);
                } else {
                    // While the document is not on disk, a click downloads it from the fixed files
                    // endpoint to docPath.
                    String url = "https://file.example/files//" + fileName;
                    holder.imageView.setOnClickListener(new ClickToLoadListener(this, messageId, url, docPath));
                    if (loadingIds.contains(messageId)) {
                        AppLog.logDebug(tag, "showing loader");
                        holder.downloadLayout.setVisibility(View.GONE);
                        holder.progressBar.setVisibility(View.VISIBLE);
                    } else {
                        if (fileSize != 0) {
                            holder.sizeText.setText(fileSize + " kb");
                            holder.downloadLayout.setVisibility(View.VISIBLE);
                            holder.progressBar.setVisibility(View.GONE);
                        } else {
                            holder.sizeText.setText("");
                            holder.downloadLayout.setVisibility(View.VISIBLE);
                            holder.progressBar.setVisibility(View.GONE);
                        }
                    }
                }

                break;
            case 8:
                body = cursor.getString(cursor.getColumnIndex("message"));
                String lat = null;
                String lng = null;
                // A location body is JSON whose "lat" and "lon" values are read as strings and
                // then parsed as doubles.
                try {
                    JSONObject object = new JSONObject(body);
                    lat = object.getString("lat");
                    lng = object.getString("lon");
                } catch (Exception e) {
                    AppLog.logWarning(tag, e);
                }
                final double latitude = Double.parseDouble(lat);
                double longitude = Double.parseDouble(lng);
                // The map snapshot is found by its coordinates: lat 23.8 and lon 90.4 give
                // "Loc_23.8_90.4.jpg" inside the location folder of app storage.
                String locPath = AppUtils.getAppStorageDirectory(activity) + "/" + activity.getString(StringIds.revechatsdk_location_folder) + "/Loc_" + latitude + "_" + longitude + ".jpg";
                File locFile = new File(locPath);
                AppLog.logError(tag, "location in bind view is " + locPath);
                if (locFile.exists()) {
                    Bitmap locBitmap = BitmapFactory.decodeFile(locFile.getAbsolutePath());
                    holder.mapView.setImageBitmap(locBitmap);
                } else {
                    // A recycled holder would still show another location's map.
                    holder.mapView.setImageDrawable(null);
                }
                // The click listener is attached whether or not a snapshot exists. It receives the
                // coordinates and the peer name.
                holder.mapView.setOnClickListener(new LocationClickListener(this, latitude, longitude, agName));
                break;

            // View types with no case of their own, such as the compact types 2 and 4, hide the
            // name label when the layout has one.
            default:
                if (holder.nameText != null) {
                    holder.nameText.setVisibility(View.GONE);
                }
                break;
        }
        // Message types 3, 5, 6, 7 and 8 hold a file path or JSON rather than text, so only the
        // other types have their body rendered as HTML. Type 4, the agent status, is rendered, and
        // types 9 and 10 have already returned.
        if (!(messageType == 3 || messageType == 5
                || messageType == 6 || messageType == 7
                || messageType == 8)) {
            // From API 24, Html.fromHtml takes a mode flag, so the flagged form is used there and
            // the one-argument form on older versions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                holder.messageText.setText(Html.fromHtml(body, Html.FROM_HTML_MODE_LEGACY));
            } else {
                holder.messageText.setText(Html.fromHtml(body));
            }
        }

        // Agent status rows get no date header. They show the second welcome string only when the
        // body equals the join-chat string, ignoring case, and the welcome_message resource is not
        // "Welcome".
        if (viewType == 5) {
            if (body.equalsIgnoreCase(activity.getString(StringIds.revechatsdk_agent_join_chat))
                    && !activity.getString(StringIds.revechatsdk_welcome_message)
                    .equalsIgnoreCase("Welcome")) {
                holder.welcomeText.setText(activity.getString(StringIds.revechatsdk_welcome_message2));
                holder.welcomeText.setVisibility(View.VISIBLE);
            } else holder.welcomeText.setVisibility(View.GONE);
        } else {
            // Position 0 has no previous row and passes -1 as its time.
            long prevTime = -1;
            if (position != 0) {
                cursor.moveToPosition(position - 1);
                prevTime = cursor.getLong(cursor.getColumnIndex("time"));
            }
            // A date header appears only where the day changes from the previous row to this one.
            if (ChatUtils.isSameDay(prevTime, timestamp)) {
                AppLog.logDebug(tag, "same time");
                holder.dateText.setVisibility(View.GONE);
            } else {
                AppLog.logDebug(tag, "different time");
                String timestr = ChatUtils.formatDate(timestamp);
                holder.dateText.setText(ChatUtils.getDateLabel(activity, timestr));
                holder.dateText.setVisibility(View.VISIBLE);
            }
        }
        // Undoes the moves to position - 1, both the one above and the one in getItemViewType, so
        // the cursor ends on the bound row.
        cursor.moveToPosition(position);
    }

    /**
     * Returns true only when path resolves inside baseDir. getCanonicalPath resolves "..", so
     * "imgs/../x.jpg" is checked at its real location. The added separator stops
     * "/data/imgs2/x.jpg" from matching the base "/data/imgs", and a path that fails to resolve
     * counts as outside.
     */
    private static boolean isInDirectory(String baseDir, String path) {
        try {
            String base = new File(baseDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public int getItemViewType(int position) {
        AppLog.logDebug(tag, "getItemViewType: " + position);
        // With no cursor, every position gets view type 0.
        if (cursor == null) return 0;
        cursor.moveToPosition(position);
        int messageType = cursor.getInt(cursor.getColumnIndex("message_type"));
        AppLog.logDebug(tag, "messageType: " + messageType);
        int viewType = 0;
        // message_type maps to a view type as follows: 1→1 outgoing, 2→3 incoming, 3→6 sent image,
        // 4→5 agent status, 5→7 sent document, 6→8 location, 7→9 received image, 8→10 received
        // document, and 9→11 and 10→12 for the typing indicator shown and hidden. Any other value
        // keeps 0.
        switch (messageType) {
            case 1:
                viewType = 1;
                break;
            case 2:
                viewType = 3;
                break;
            case 3:
                viewType = 6;
                break;
            case 4:
                viewType = 5;
                break;
            case 5:
                viewType = 7;
                break;
            case 6:
                viewType = 8;
                break;
            case 7:
                viewType = 9;
                break;
            case 8:
                viewType = 10;
                break;
            case 9:
                viewType = 11;
                break;
            case 10:
                viewType = 12;
                break;
        }

        AppLog.logDebug(tag, "viewType:" + viewType);
        // Consecutive text messages of the same type on the same day use the compact row layouts
        if (viewType == 3 || viewType == 1) {
            String pearName = cursor.getString(cursor.getColumnIndex("pear_name"));
            long timestamp = cursor.getLong(cursor.getColumnIndex("time"));
            DateParts date = new DateParts(timestamp);

            // Compaction compares only with the previous row, and the cursor is left on that row
            // afterwards.
            if (position != 0) {
                cursor.moveToPosition(position - 1);
                int prevMessageType = cursor.getInt(cursor.getColumnIndex("message_type"));
                String prevPearName = cursor.getString(cursor.getColumnIndex("pear_name"));
                long prevTimestamp = cursor.getLong(cursor.getColumnIndex("time"));
                DateParts prevDate = new DateParts(prevTimestamp);
                // Same day means equal year, month and day of month, as given by DateParts.
                if (date.getYear() == prevDate.getYear() && date.getMonth() == prevDate.getMonth() && date.getDayOfMonth() == prevDate.getDayOfMonth()) {
                    if (messageType == prevMessageType) {
                        // An incoming row after an incoming row with the same peer name (ignoring
                        // case) on the same day gives 4. An outgoing row after an outgoing row on
                        // the same day gives 2, with no name check. An incoming row with a null
                        // name stays 3.
                        if (pearName != null && pearName.equalsIgnoreCase(prevPearName) && messageType == 2)
                            viewType = 4;
                        else if (messageType == 1)
                            viewType = 2;
                    }
                }
            }
        }
        return viewType;
    }

    @Override
    public ChatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View types outside the cases below leave this null. Types 11 and 12 share the typing
        // layout, and binding only toggles that layout's visibility.
        ChatViewHolder viewHolder = null;
        View view;
        switch (viewType) {
            case 3:
                view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.revechatsdk_row_chat_incoming_message, parent, false);
                viewHolder = new ChatViewHolder(view);
                break;
            case 1:
                view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.revechatsdk_row_chat_outgoing_message, parent, false);
                viewHolder = new ChatViewHolder(view);
                break;
            case 4:
                view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.revechatsdk_row_chat_re_incoming_message, parent, false);
                viewHolder = new ChatViewHolder(view);
                break;
            case 2:
                view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.revechatsdk_row_chat_re_outgoing_message, parent, false);
                viewHolder = new ChatViewHolder(view);
                break;
            case 5:
                view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.revechatsdk_row_chat_agent_status, parent, false);
                viewHolder = new ChatViewHolder(view);
                break;
            case 6:
                view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.revechatsdk_row_chat_image_message, parent, false);
                viewHolder = new ChatViewHolder(view);
                break;
            case 7:
                view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.revechatsdk_row_chat_doc_message, parent, false);
                viewHolder = new ChatViewHolder(view);
                break;
            case 8:
                view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.revechatsdk_row_chat_location_message, parent, false);
                viewHolder = new ChatViewHolder(view);
                break;
            case 9:
                view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.revechatsdk_row_chat_image_receive, parent, false);
                viewHolder = new ChatViewHolder(view);
                break;
            case 10:
                view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.revechatsdk_row_chat_doc_receive, parent, false);
                viewHolder = new ChatViewHolder(view);
                break;
            case 11:
            case 12:
                view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.revechatsdk_row_chat_typing_notification, parent, false);
                viewHolder = new ChatViewHolder(view);
                break;
        }

        return viewHolder;
    }

    /**
     * One holder class serves every row layout and caches every view those layouts may contain.
     */
    public static class ChatViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        public TextView messageText;

        public TextView nameText;
        public TextView timeText;
        public TextView dateText;
        public ImageView imageView;
        public ImageView mapView;
        public LinearLayout downloadLayout;

        public ProgressBar progressBar;
        public TextView sizeText;
        public TextView welcomeText;
        public LinearLayout typingLayout;

        /**
         * findViewById returns null for ids the inflated layout lacks, so only the fields present
         * in that layout are set.
         */
        public ChatViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            nameText = itemView.findViewById(ViewIds.nameView);
            messageText = itemView.findViewById(ViewIds.messageView);
            timeText = itemView.findViewById(ViewIds.timeView);
            imageView = itemView.findViewById(ViewIds.imageView);
            dateText = itemView.findViewById(ViewIds.dateView);
            mapView = itemView.findViewById(ViewIds.mapView);
            downloadLayout = itemView.findViewById(ViewIds.downloadLayout);
            progressBar = itemView.findViewById(ViewIds.progressBar);
            sizeText = itemView.findViewById(ViewIds.size);
            welcomeText = itemView.findViewById(ViewIds.welcomeMessage);
            typingLayout = itemView.findViewById(ViewIds.layout_typing);
        }
    }

}
