/*
 * Downloads a file through Android's DownloadManager into the app's external Downloads folder and
 * reports progress through a callback. The constructor only stores the context, URL, file name and
 * callback; startDownload enqueues the request and starts a Timer that runs a ProgressPollTask
 * every 500 ms. checkStatus reads the download's row by the stored id, passes status and byte
 * counts to the callback, and cancels the timer it is given once the download succeeds or fails.
 * stopDownload cancels the timer only while the download is still pending, running or paused.
 * downloadId and timer are the state these methods share.
 */
package org.cocos2dx.javascript;

import android.app.DownloadManager;
import android.app.DownloadManager.Request;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.util.Timer;

public class DownloadUtils {

    private DownloadManager downloadManager;
    /**
     * -1 means nothing has been enqueued; stopDownload skips its work while it is -1, and
     * getDownloadId returns it until an enqueue succeeds.
     */
    private long downloadId = -1;
    private String url;
    private String name;
    private DownloadStatusCallback callback;
    private Timer timer = null;

    public interface DownloadStatusCallback {
        public void onUpdate(DownloadUtils u, int status, int progress, int total);
    }

    private Context mContext;

    public DownloadUtils(Context context, String url, String name, DownloadStatusCallback callback) {
        this.mContext = context;
        this.name = name;
        this.url = url;
        this.callback = callback;
    }

    /**
     * apkName becomes the file name inside the app's external Downloads directory. Returns the
     * DownloadManager id, or -1 when the system service could not be obtained.
     */
    private long downloadAPK(String url, String apkName) {
        Request request = new Request(Uri.parse(url));

        //设置不允许漫游
        request.setAllowedOverRoaming(false);
        //下载时隐藏通知栏
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);

        // 允许移动网络和WIFI网络下载
        request.setAllowedNetworkTypes(Request.NETWORK_MOBILE | Request.NETWORK_WIFI);

        //设置下载文件夹
        request.setDestinationUri(
                Uri.fromFile(new File(mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), apkName)));


        //获取DownloadManager，并进行下载
        if(null==downloadManager)
        downloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        // If the system service is null, nothing is enqueued and downloadId keeps its previous
        // value.
        if (downloadManager != null) {
            downloadId = downloadManager.enqueue(request);
        }

        // The delay is 0, so the first poll runs at once, then every 500 ms. The timer is kept in
        // the field so stopDownload can cancel it.
        timer = new Timer();
        timer.scheduleAtFixedRate(new ProgressPollTask(DownloadUtils.this, timer), 0, 500);


        return downloadId;
    }

    public long getDownloadId() {
        return downloadId;
    }

    public void startDownload() {
        downloadAPK(url, name);
    }

    public void stopDownload() {
        if (downloadId != -1) {

            if (timer != null) {
                // The query is filtered by id, so the cursor holds at most that one download's
                // row.
                DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
                Cursor c = downloadManager.query(query);

                if (c.moveToFirst()) {
                    int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    // Only an unfinished download has its timer cancelled here; after success or
                    // failure the field is left as it is.
                    if (status != DownloadManager.STATUS_FAILED &&
                            status != DownloadManager.STATUS_SUCCESSFUL) {
                        timer.cancel();
                        // Clearing the field makes later stopDownload calls skip the query.
                        timer = null;
                    }
                }
                c.close();
            }

        }
    }


     /**
      * The timer to cancel is passed in; if t is null, a finished download is still reported, but
      * nothing is cancelled.
      */
     final void checkStatus(Timer t) {
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor c = downloadManager.query(query);
        int[] byteCounts = new int[]{-1, -1};
        // If no row exists for the id, the callback is not called, but the cursor is still closed.
        if (c.moveToFirst()) {
            //已经下载的字节数
            byteCounts[0] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
            //总需下载的字节数
            byteCounts[1] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
            //下载状态
            int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            switch (status) {
                case DownloadManager.STATUS_PAUSED:
                case DownloadManager.STATUS_PENDING:
                case DownloadManager.STATUS_RUNNING:
                    break;
                case DownloadManager.STATUS_SUCCESSFUL:
                case DownloadManager.STATUS_FAILED://下载失败
                    // Cancelling keeps the timer from scheduling further runs, so a finished
                    // download is reported with its final status.
                    if (t != null) {
                        t.cancel();
                    }
                    break;
                default:
                    break;
            }
            // progress and total are byte counts read as ints.
            callback.onUpdate(this, status, byteCounts[0], byteCounts[1]);
        }
        c.close();
    }
}
