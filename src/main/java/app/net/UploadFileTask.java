/*
 * Uploads a file, given as a content Uri or a path, and then posts it to the chat. upload checks
 * the network and starts a new task on the thread pool. onPreExecute shows a blocking progress
 * dialog. doInBackground sends any extra fields and the whole file through MultipartRequest and
 * requires a JSON reply with a "file" key. onPostExecute copies the file into app storage, inserts
 * a local chat item and sends a file message with the server's names. Any failure leaves only a
 * toast.
 */
package app.net;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import app.res.StringIds;

import com.elvalio.revechatsdk.Utility.AppLog;
import com.elvalio.revechatsdk.Utility.AppUtils;
import com.elvalio.revechatsdk.Utility.FileUtils;
import com.elvalio.revechatsdk.ui.ChatItem;
import com.elvalio.revechatsdk.ui.ChatScreen;
import com.elvalio.revechatsdk.ui.ChatService;
import com.elvalio.revechatsdk.ui.ChatUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadFileTask extends AsyncTask<String, Void, String> {
    Context context;
    ProgressDialog progressDialog;
    /**
     * Each constructor sets exactly one of filePath and fileUri; doInBackground checks filePath
     * first.
     */
    private String filePath = null;
    private Uri fileUri = null;
    /**
     * When set, each entry goes out as a text field before the file part; null sends no extra
     * fields.
     */
    Map<String, String> extraParams = null;
    String fieldName = null;
    /**
     * Set on any exception in doInBackground and read afterwards in onPostExecute.
     */
    boolean failed = false;

    private UploadFileTask(Context context, Uri uri, String fieldName) {
        this.context = context;
        this.fileUri = uri;
        this.fieldName = fieldName;
    }

    private UploadFileTask(Context context, String filePath, String fieldName) {
        this.context = context;
        this.filePath = filePath;
        this.fieldName = fieldName;
    }

    /**
     * Copies the Uri's content into the doc folder, named by the current time in ms, and inserts a
     * chat item of type 5. Returns null if building the path or the copy failed.
     */
    private String cacheUri(Context context, Uri uri) {
        String savedImagePath = null;

        String sdcardPath = AppUtils.getAppStorageDirectory(context);

        try {
            String extension = FileUtils.getFileExtension(context, uri);
            AppLog.logDebug("UploadFileTask", "Extension:" + extension);

            File customFileDir = new File(sdcardPath + "/" + context.getString(StringIds.revechatsdk_doc));
            // mkdir creates only this last directory level; when the folder already exists it does
            // nothing.
            customFileDir.mkdir();

            long currentTimeMillis = System.currentTimeMillis();
            savedImagePath = sdcardPath + "/" + context.getString(StringIds.revechatsdk_doc) +
                    "/" + currentTimeMillis + "." + extension;

            FileUtils.copyUriToFile(context, uri, savedImagePath);

            ChatItem chatItem = new ChatItem(savedImagePath, currentTimeMillis, 5);
            ChatUtils.insertMessage(context, chatItem);
        } catch (Exception e) {
            AppLog.logWarning("UploadFileTask", e);
            savedImagePath = null;
        }

        return savedImagePath;
    }

    /**
     * Same steps as cacheUri for a path: it copies into the images folder, takes the extension
     * from the file name, inserts a chat item of type 3, and returns null on failure.
     */
    private String cacheImage(Context context, String filePath) {
        String savedImagePath = null;

        String sdcardPath = AppUtils.getAppStorageDirectory(context);

        try {
            File customImageDir = new File(sdcardPath + "/" + context.getString(StringIds.revechatsdk_images));
            customImageDir.mkdir();

            long currentTimeMillis = System.currentTimeMillis();
            savedImagePath = sdcardPath + "/" + context.getString(StringIds.revechatsdk_images) +
                    "/" + currentTimeMillis + "." + FileUtils.getExtensionFromName(filePath);

            FileUtils.copyFile(filePath, savedImagePath);

            ChatItem chatItem = new ChatItem(savedImagePath, currentTimeMillis, 3);
            ChatUtils.insertMessage(context, chatItem);
        } catch (Exception e) {
            AppLog.logWarning("UploadFileTask", e);
            savedImagePath = null;
        }

        return savedImagePath;
    }

    /**
     * With no network only a toast is shown and no task starts; the path overload below behaves
     * the same.
     */
    public static void upload(Context context, Uri uri, String url, String fieldName) {
        boolean connectionAvailable = AppUtils.isNetworkConnected(context);
        if (connectionAvailable) {
            UploadFileTask task = new UploadFileTask(context, uri, fieldName);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
            } else {
                task.execute(url);
            }
        } else {
            Toast.makeText(context, context.getString(StringIds.revechatsdk_common_no_internet), Toast.LENGTH_LONG).show();
        }
    }

    public static void upload(Context context, String filePath, String url, String fieldName) {
        boolean connectionAvailable = AppUtils.isNetworkConnected(context);
        if (connectionAvailable) {
            UploadFileTask task = new UploadFileTask(context, filePath, fieldName);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
            } else {
                task.execute(url);
            }
        } else {
            Toast.makeText(context, context.getString(StringIds.revechatsdk_common_no_internet), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected String doInBackground(String... urls) {
        // Here we post multi part form data
        AppLog.logDebug("UploadFileTask", "url:" + urls[0]);

        String response = null;
        InputStream fin = null;
        try {
            // The constructor already connects, so a network or TLS failure here fails the upload
            // before the file is opened.
            MultipartRequest reqEntity = new MultipartRequest(context, urls[0]);

            // Fields go before the file part because MultipartRequest writes parts in call order.
            if (extraParams != null) {
                Set<String> keys = extraParams.keySet();
                for (String key : keys) {
                    String value = extraParams.get(key);
                    AppLog.logDebug("UploadFileTask", key + " : " + value);
                    reqEntity.addField(key, value);
                }
            }

            String extension = null;
            if (filePath != null) {
                File file = new File(filePath);
                fin = new FileInputStream(file);
                extension = FileUtils.getExtensionFromName(filePath);
            } else {
                fin = context.getContentResolver().openInputStream(fileUri);
                extension = FileUtils.getFileExtension(context, fileUri);
            }

            // The cast throws ClassCastException when the resolver stream is not a
            // FileInputStream; that is caught below and marks the upload failed, and the stream
            // is still closed. Channel size is cast to int, so files over Integer.MAX_VALUE bytes
            // overflow the array size.
            int size = (int) ((FileInputStream) fin).getChannel().size();

            BufferedInputStream bis = new BufferedInputStream(fin);

            // The whole file is held in memory as one array for the request.
            byte[] data = new byte[size];

            bis.read(data, 0, data.length);

            bis.close();

            // The sent name is fixed apart from the extension; for example, extension png gives
            // myFile.png.
            reqEntity.addFile(fieldName, "myFile." + extension, data);

            // The end boundary must follow the last part before readResponse sends the request.
            reqEntity.writeEndBoundary();

            response = reqEntity.readResponse();
            // A reply that is not JSON or lacks the file name fails the upload.
            new JSONObject(response).getString("file");

            AppLog.logDebug("UploadFileTask", "response:" + response);
        } catch (Exception e) {
            AppLog.logWarning("UploadFileTask", e);
            failed = true;
        } finally {
            // On success bis.close has already closed this stream; closing it again is harmless
            // and its exceptions are ignored.
            if (fin != null) {
                try {
                    fin.close();
                } catch (Exception e) {
                }
            }
        }

        // Null when an exception came before the reply was read; onPostExecute only parses it when
        // failed is false.
        return response;
    }

    @Override
    protected void onPostExecute(String response) {
        super.onPostExecute(response);

        // The dialog is dismissed in both outcomes, so the screen does not stay blocked.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        if (!failed) {
            String mimeType = null;

            // A Uri is preferred for the MIME type when both could be present; a null type falls
            // through to the Uri copy below.
            if (fileUri != null) {
                mimeType = FileUtils.getMimeTypeFromUri(context, fileUri);
            } else if (filePath != null) {
                mimeType = FileUtils.getMimeTypeFromPath(filePath);
            }


            String cachedPath = null;
            // An image given as a path is cached as an image; everything else, and a file whose
            // MIME type is unknown, is copied from its Uri, or from the path as a file Uri.
            if (mimeType != null && mimeType.contains("image") && filePath != null) {
                cachedPath = cacheImage(context, filePath);
            } else {
                cachedPath = cacheUri(context, fileUri != null ? fileUri : Uri.fromFile(new File(filePath)));
            }

            // Set before the cache result is known, so it is set even when nothing is sent.
            ChatScreen.scrollToBottom = true;

            // A failed cache step sends nothing. Size is in whole KB, for example 1536 bytes gives 1.
            if (cachedPath == null) {
                Toast.makeText(context, context.getString(StringIds.revechatsdk_msg_not_sent), Toast.LENGTH_LONG).show();
                return;
            }
            long fileSizeInBytes = new File(cachedPath).length();
            long fileSizeInKB = fileSizeInBytes / 1024;
            AppLog.logDebug("UploadFileTask", "file size:" + fileSizeInKB);

            JSONObject responseJson = null;
            String filenameWithoutThumb = null;
            String thumbName = null;
            try {
                // doInBackground has checked that the reply is JSON with "file".
                responseJson = new JSONObject(response);
                filenameWithoutThumb = responseJson.getString("file");
                // thumb is optional; when the reply lacks it, null is passed on.
                if (responseJson.has("thumb")) {
                    thumbName = responseJson.getString("thumb");
                }
            } catch (JSONException e) {
                AppLog.logWarning("UploadFileTask", e);
            }

            String fileName = FileUtils.getFileNameFromPath(cachedPath);
            Log.e("testrobin", String.valueOf(thumbName));
            Log.e("testrobin", String.valueOf(thumbName == null));
            // Sends the local cached name and size together with the server's file name and
            // thumbnail name.
            ChatService.sendFileMessage(fileName, fileSizeInKB, filenameWithoutThumb, thumbName);

        } else {
            // Every failure, including a server error or a reply without "file", shows the
            // no-internet message.
            Toast.makeText(context, context.getString(StringIds.revechatsdk_common_no_internet), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The dialog is built on the main thread before the background step; it cannot be
        // cancelled, so the user waits for onPostExecute.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(context.getString(StringIds.revechatsdk_upload_file_task_uploading));
        progressDialog.setCancelable(false);
        progressDialog.show();

    }
}
