/*
 * UiManager posts this to the UI thread to start one thumbnail download: run passes url and
 * destPath to FileDownloader along with a ThumbnailDownloadListener that wraps this object, and
 * that listener later reads context and message back from these fields.
 */
package com.elvalio.revechatsdk.ui;

import android.content.Context;

import app.net.FileDownloader;

class DownloadRunnable implements Runnable {
    final UiManager owner;
    final Context context;
    final String url;
    final String destPath;
    final ChatItem message;

    DownloadRunnable(UiManager owner, Context context, String url, String destPath, ChatItem message) {
        this.owner = owner;
        this.context = context;
        this.url = url;
        this.destPath = destPath;
        this.message = message;
    }

    @Override
    public void run() {
        FileDownloader.download(context, url, destPath, new ThumbnailDownloadListener(this));
    }
}
