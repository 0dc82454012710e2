package com.elvalio.revechatsdk.ui;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.AudioManager;
import android.media.ExifInterface;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import app.res.DrawableResources;
import app.res.StringIds;
import app.message.ChatMessage;

import com.elvalio.revechatsdk.Utility.AppLog;
import com.elvalio.revechatsdk.Utility.AppUtils;
import com.elvalio.revechatsdk.Utility.DateParts;
import com.elvalio.revechatsdk.Utility.NotificationManagerHolder;
import com.elvalio.revechatsdk.Utility.SessionHolder;
import com.elvalio.revechatsdk.storage.ChatTableHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Utility class
 */

public class ChatUtils {
    public static int messageNotificationId = 1;

    /**
     * Calculates inSampleSize for bitmap factory
     *
     * @param options
     * @param reqWidth
     * @param reqHeight
     * @return inSampleSize
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        // outHeight/outWidth are only valid once a bounds-only decode has filled these options, so
        // callers must decode with inJustDecodeBounds first.
        final int width = options.outWidth;
        int inSampleSize = 1;
        // An image already within the requested size keeps a sample size of 1 and is not
        // subsampled.
        if (height > reqHeight || width > reqWidth) {
            // Calculate ratios of height and width to requested height and width
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            // Rounded ratios, e.g. 3264x2448 requested at 612x459 gives round(5.33)=5 for both, so
            // the sample size starts at 5.
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            // Choose the smallest ratio as inSampleSize value, this will
            // guarantee
            // a final image with both dimensions larger than or equal to the
            // requested height and width.
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        // Increase the sample size until the decoded pixel count is at most
        // twice the requested area
        final float totalPixels = width * height;
        // Allows twice the requested pixel area, e.g. 612*459*2 = 561816 pixels.
        final float totalReqPixelsCap = reqWidth * reqHeight * 2;
        // Example: 8000000 pixels with sample size 3 still leaves about 888889 pixels, over a
        // 561816 cap, so the loop steps to 4, giving 500000.
        while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
            inSampleSize++;
        }
        return inSampleSize;
    }

    /**
     * Builds a chat item from a message the visitor sent
     *
     * @param message
     * @return ChatItem  object containing the visitor's message.
     */

    public static ChatItem buildSentMessage(ChatMessage message) {
        // The peer id comes from the "to" field of the message, whereas the JSON variant takes it
        // from "from".
        String agentId = message.getTo();
        String aname = message.getAname();
        AppLog.logDebug("ChatUtils", "Agent Name:" + aname);
        String msg = message.getBody().toString();
        // The time is the local receive time, not a timestamp carried by the message.
        long msgTime = System.currentTimeMillis();
        // Type 1 marks this sent message; the JSON variant starts from type 2.
        int type = 1;
        ChatItem sentMessage = new ChatItem(msg, msgTime, type);
        if (agentId != null)
            sentMessage.setPeerId(agentId);
        if (aname != null)
            sentMessage.setPeerName(aname);

        return sentMessage;
    }

    /**
     * Builds an Agent chat message object from the agent message formatted in JSON.
     *
     * @param message
     * @return an Agent chat message object
     */
    public static ChatItem buildAgentMessageFromJson(ChatMessage message, String jsondata) throws JSONException {
        String aid = message.getFrom();
        String aname = message.getAname();
        AppLog.logDebug("ChatUtils", "Agent Name:" + aname);

        JSONObject jsonObject = new JSONObject(jsondata);
        String msg = jsonObject.getString("body");
        // Throws NumberFormatException when the timestamp is null or not numeric, so callers must
        // handle more than JSONException.
        long msgTime = Long.parseLong(message.getTimestamp());
        int type = 2;
        // Message type 1919 maps to item type 6, and 117 maps to 7 or 8; any other type keeps item
        // type 2.
        switch (message.getType()) {
            case 1919:
                AppLog.logDebug("ChatUtils", "AGENT_LOCATION RECEIVED");
                type = 6;
                break;
            case 117:
                AppLog.logDebug("ChatUtils", "AGENT FILE RECEIVED");
                try {
                    JSONObject jsonAgentObj = new JSONObject(msg);
                    // A thumb that is missing, empty or the literal text "null" means the file is
                    // treated as a document (8) rather than an image (7).
                    if (jsonAgentObj.has("thumb") && (!jsonAgentObj.getString("thumb").equals("null")) && (!jsonAgentObj.getString("thumb").equals(""))) {
                        type = 7;
                        AppLog.logDebug("ChatUtils", "Image");
                    } else {
                        type = 8;
                        AppLog.logDebug("ChatUtils", "doc");
                    }
                } catch (Exception e) {
                    // When the body is not a JSON object, the item type falls back to 0 instead of
                    // aborting the message.
                    type = 0;
                    AppLog.logWarning("ChatUtils", e);
                }

                break;
        }

        ChatItem agentMessage = new ChatItem(msg, msgTime, type);
        if (aid != null)
            agentMessage.setPeerId(aid);
        if (aname != null)
            agentMessage.setPeerName(aname);

        return agentMessage;
    }

    /**
     * Uses the same "dd MMMM yyyy" US-locale pattern as formatDate and getYesterdayDate, so
     * getDateLabel can compare the strings exactly.
     */
    public static String getTodayDate() { // current local date in
        // String format
        Calendar c = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMMM yyyy", Locale.US);
        return sdf.format(c.getTime());
    }

    public static String formatDate(long date) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMMM yyyy", Locale.US);
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(date);
        return sdf.format(c.getTime());
    }

    /**
     * Resolve the path of the Uri for selected image from the gallery
     *
     * @param context
     * @param contentUri
     * @return the path of the Uri for selected image from the gallery
     */
    public static String getPathFromUri(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            // A null cursor or an empty result makes the lines below throw, so callers must expect
            // an exception for uris that the media store cannot resolve.
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Resize the Uri of selected image so that it can send
     *
     * @param context
     * @param filePath is the part of the Uri of the selected image
     * @return the part of the resized Uri of the selected image
     */
    public static String resizeImage(Context context, String filePath) {
        // Stays null and is returned as null when any step fails.
        String destImgFileLocation = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, options);
            int imgHeight = options.outHeight;
            int imgWidth = options.outWidth;
            float actualHeight = imgHeight;
            float actualWidth = imgWidth;
            float imgRatio = actualWidth / actualHeight;
            // The 612x816 bound keeps a 3:4 portrait shape; the 0.75 checks below compare the
            // source aspect ratio against it.
            float maxHeight = 816.0f;
            float maxWidth = 612.0f;

            if (actualHeight > maxHeight || actualWidth > maxWidth) {
                if (imgRatio < 0.75f) {
                    imgHeight = (int) maxHeight;
                    // Taller than 3:4: height is capped at 816, e.g. 1000x2000 gives 408x816.
                    imgWidth = (int) ((maxHeight / actualHeight) * actualWidth);
                } else if (imgRatio > 0.75f) {
                    imgWidth = (int) maxWidth;
                    // Wider than 3:4: width is capped at 612, e.g. 4000x3000 gives 612x459.
                    imgHeight = (int) ((maxWidth / actualWidth) * actualHeight);
                } else {
                    imgWidth = (int) maxWidth;
                    imgHeight = (int) maxHeight;
                }
            }
            // Subsampling runs before the full decode so that a large source is never decoded at
            // full size.
            options.inSampleSize = calculateInSampleSize(options, imgWidth, imgHeight);
            options.inJustDecodeBounds = false;
            options.inTempStorage = new byte[16 * 1024];
            // After this decode, outWidth/outHeight hold the subsampled size, which the scale
            // factors below divide by.
            Bitmap defaultBitmap = BitmapFactory.decodeFile(filePath, options);

            Bitmap imgBitMap = Bitmap.createBitmap(imgWidth, imgHeight, Bitmap.Config.ARGB_8888);
            float scaleX = (float) imgWidth / options.outWidth;
            float scaleY = (float) imgHeight / options.outHeight;
            float pivotX = imgWidth / 2.0f;
            float pivotY = imgHeight / 2.0f;
            Matrix scaledImage = new Matrix();
            // Scaling about the centre of the target, together with the centred draw, stretches
            // the subsampled bitmap to exactly fill imgWidth x imgHeight.
            scaledImage.setScale(scaleX, scaleY, pivotX, pivotY);
            Canvas canvas = new Canvas(imgBitMap);
            canvas.setMatrix(scaledImage);
            canvas.drawBitmap(defaultBitmap, pivotX - (defaultBitmap.getWidth() / 2), pivotY - (defaultBitmap.getHeight() / 2), new Paint(Paint.FILTER_BITMAP_FLAG));
            ExifInterface exif = new ExifInterface(filePath);
            // EXIF orientation values 6, 3 and 8 map to 90, 180 and 270 degree rotations; all
            // other values, including 0 when the tag is absent, leave the image as is.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);

            Matrix mat = new Matrix();
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                mat.postRotate(90);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                mat.postRotate(180);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                mat.postRotate(270);
            }

            // Rotation is applied after scaling, so a 90 or 270 degree turn swaps the output width
            // and height.
            Bitmap rotatedBitmap = Bitmap.createBitmap(imgBitMap, 0, 0, imgBitMap.getWidth(), imgBitMap.getHeight(), mat, true);
            String extension = null;
            if (filePath.lastIndexOf(".") != -1) {
                extension = filePath.substring(filePath.lastIndexOf(".") + 1);
            }
            // The output always overwrites the single cache file "resized.<ext>"; a path with no
            // dot yields "resized.null". The content is JPEG whatever the extension.
            File tempFile = new File(context.getCacheDir(), "resized." + extension);
            FileOutputStream out = new FileOutputStream(tempFile.getPath());
            boolean written = rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.close();
            // The path is returned only once the file is written and closed; a failure, thrown or
            // reported by compress, leaves null.
            if (written) {
                destImgFileLocation = tempFile.getPath();
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return destImgFileLocation;
    }

    /**
     * Delete all the chat list items from the database
     *
     * @param context
     */
    public static void deleteAllChats(Context context) {
        int deleted = context.getContentResolver().delete(ChatTableHelper.getChatUri(context), null, null);// delete all chats
        AppLog.logDebug("ChatUtils", "all chats deleted :" + deleted);
    }

    /**
     * Insert chat message to the database
     *
     * @param context
     * @param item    is the chat item to send or receive
     */
    public static void insertMessage(Context context, ChatItem item) {
        // Deletes every message of type 9 before each insert, so at most the system message
        // inserted by this call remains.
        deleteSystemMessages(context); // delete system message before
        // inserting new message
        ContentValues contentValues = new ContentValues();
        SessionHolder.getSession().getAccountId();
        contentValues.put("account_id", SessionHolder.getSession().getAccountId());
        contentValues.put("pear_id", item.getPeerId());
        AppLog.logDebug("ChatUtils", "Pear Name:" + item.getPeerName());
        contentValues.put("pear_name", item.getPeerName());
        contentValues.put("message", item.getBody());
        contentValues.put("time", item.getTime());
        contentValues.put("message_type", item.getType());

        int isSeen = 0;
        if (ReveChatActivity.resumed && item.getType() == 2)
            isSeen = 1;
        contentValues.put("is_seen", isSeen);

        Log.e("inserted values", app.chat.json.JsonMapper.INSTANCE.toJson(contentValues));

        Uri insertUri = context.getContentResolver().insert(ChatTableHelper.getChatUri(context), contentValues);
        AppLog.logDebug("ChatUtils", "uri:" + insertUri);
    }

    /**
     * @param context
     * @param title
     * @param message
     */
    public static void sendNotification(Context context, String title, String message, int notificationid) {
        // Returns without posting anything when notifications are disabled for the app.
        if (!AppUtils.areNotificationsEnabled(context)) return;
        AppLog.logDebug("ChatUtils", ">>>>>-------sendNotification-------");

        NotificationManager notifManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent notifyIntent = new Intent(context, ReveChatActivity.class);
        notifyIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT means every notification shares one
        // PendingIntent, and each call replaces the extras of the previous one.
        PendingIntent notifyPendingIntent = PendingIntent.getActivity(context, 0, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Uri notifyRingtone = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setContentTitle(title);
        builder.setContentText(message);
        builder.setSmallIcon(DrawableResources.revechatsdk_notification_icon);
        // A large icon is set only below Lollipop.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            Bitmap icon = BitmapFactory.decodeResource(context.getResources(), DrawableResources.revechatsdk_notification_icon);
            builder.setLargeIcon(icon);
        }

        // From Android O a notification must belong to a channel; creating an existing channel
        // again has no effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel("test123", "Testing notification", importance);
            notifManager.createNotificationChannel(mChannel);
            builder.setChannelId("test123");
        }

        builder.setAutoCancel(true);
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText(message);
        builder.setStyle(bigTextStyle);
        builder.setSound(notifyRingtone);
        builder.setContentIntent(notifyPendingIntent);
        // Reusing a notificationid replaces the earlier notification instead of adding a new one.
        notifManager.notify(notificationid, builder.build());
        Log.d("ChatUtils", "notificationId:" + notificationid);
    }

    /**
     * Check if two times are on the same day
     *
     * @param time1
     * @param time2
     * @return true if time1 and time2 are in the same day
     */
    public static boolean isSameDay(long time1, long time2) {
        DateParts date1 = new DateParts(time1);
        DateParts date2 = new DateParts(time2);
        // Compares calendar fields, so two times count as the same day whatever their clock times
        // are.
        return date1.getYear() == date2.getYear() && date1.getMonth() == date2.getMonth() && date1.getDayOfMonth() == date2.getDayOfMonth();
    }

    /**
     * Get the file object for a captured image
     *
     * @param c
     * @return the file object for a captured image
     */
    public static File getCapturedImageFile(Context c) {
        File filesDir = c.getFilesDir();
        File imagesDir = new File(filesDir, "images");
        // mkdir creates only the last directory level, and its result is ignored; the same fixed
        // file name is reused for each capture.
        imagesDir.mkdir();
        return new File(imagesDir, "captured_image.jpg");
    }

    /**
     * Get yesterday's date
     *
     * @return yesterday's date
     */
    public static String getYesterdayDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMMM yyyy", Locale.US);
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -1);
        return sdf.format(c.getTime());// Yesterday
    }

    /**
     * Format time to be displayed
     *
     * @param ms
     * @return e.g. 10:15 AM
     */
    public static String formatTime(long ms) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(ms);
        // A 12-hour clock with AM/PM, e.g. 10:15 AM.
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm aa", Locale.US);
        return sdf.format(c.getTime());
    }

    /**
     * Gets the date to be displayed to user. Shows Today and Yesterday instead
     * of those dates
     *
     * @param c
     * @param date
     * @return the date to be displayed to user
     */
    public static String getDateLabel(Context c, String date) {
        String label;
        // The date must be in the "dd MMMM yyyy" US format for a match; today and yesterday are
        // worked out again on each call.
        if (date.equals(getTodayDate())) {
            label = c.getString(StringIds.revechatsdk_chat_util_today);
        } else if (date.equals(getYesterdayDate())) {
            label = c.getString(StringIds.revechatsdk_chat_util_yesterday);
        } else {
            label = date;
        }
        return label;
    }

    /**
     * Get the file object for a captured video
     *
     * @param c
     * @return the file object for a captured video
     */
    public static File getCapturedVideoFile(Context c) {
        File filesDir = c.getFilesDir();
        File videosDir = new File(filesDir, "videos");
        videosDir.mkdir();
        // The same fixed file name is reused for each captured video.
        return new File(videosDir, "captured_video.mp4");
    }

    /**
     * Count the number of messages in the database
     *
     * @param context
     * @return the number of messages in the database
     */
    public static int getMessageCount(Context context) {
        String[] projection = {"_id"};
        try (Cursor cursor = context.getContentResolver().query(ChatTableHelper.getChatUri(context), projection, null, null, null)) {
            return cursor != null ? cursor.getCount() : 0;
        }
    }

    /**
     * Play sound on receiving a message
     */
    public static void playReceiveSound(Context context) {
        try {
            Log.e("sound", "played!");
            MediaPlayer mPlayer = new MediaPlayer();
            try (AssetFileDescriptor afd = context.getAssets().openFd("msg_rcv.mp3")) {
                mPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            }
            AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            int vol = am.getStreamVolume(AudioManager.STREAM_RING);
            // The sound plays only when the ring volume is non-zero, so a silenced ringer
            // suppresses it; the debug log below still runs.
            if (vol != 0) {
                mPlayer.setAudioStreamType(AudioManager.STREAM_RING);
                mPlayer.prepare();
                mPlayer.setOnCompletionListener(new SoundCompletionListener(mPlayer));
                mPlayer.start();
            } else {
                mPlayer.release();
            }
            AppLog.logDebug("ChatUtils", "sound played");
        } catch (Exception e) {
            AppLog.logWarning("ChatUtils", e);
        }
    }

    /**
     * Delete system messages
     *
     * @param context
     */
    private static void deleteSystemMessages(Context context) {
        // Type 9 rows are treated as system messages.
        int deleted = context.getContentResolver().delete(ChatTableHelper.getChatUri(context), "message_type=?", new String[]{"9"});
        AppLog.logDebug("ChatUtils", "deleted:" + deleted);
    }
}
