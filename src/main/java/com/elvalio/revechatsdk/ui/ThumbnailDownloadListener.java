/*
 * Callback for one thumbnail download. It stores the chat item only when the server reported no
 * error, and it also sends a notification when the chat activity is not resumed.
 */
package com.elvalio.revechatsdk.ui;

import app.res.StringIds;
import app.net.FileDownloader;

import com.elvalio.revechatsdk.Utility.AppLog;

class ThumbnailDownloadListener implements FileDownloader.DownloadCallback {
    final DownloadRunnable task;

    ThumbnailDownloadListener(DownloadRunnable task) {
        this.task = task;
    }


    @Override
    public void onDownloadFinished(boolean serverError, String path) {
        // Unlike plain messages, a successful download posts nothing to the main handler here.
        if (!serverError) {
            AppLog.logDebug("UIManager", "Download Success");
            ChatUtils.insertMessage(task.context, task.message);
            if (!ReveChatActivity.resumed) {
                ChatUtils.sendNotification(task.context, task.message.getPeerName(), task.context.getString(StringIds.revechatsdk_images_receive), ChatUtils.messageNotificationId);
            }
        } else {
            AppLog.logDebug("UIManager", "Server Error");
        }
    }
}
