/*
 * On a click, marks the message as loading in the adapter's loadingIds, starts FileDownloader with
 * a ResultCallback that clears the mark when the download ends, and refreshes the list. The
 * adapter passes the download URL as path and the local target file as fileName.
 */
package com.elvalio.revechatsdk.ui;

import android.view.View;

import app.net.FileDownloader;

class ClickToLoadListener implements View.OnClickListener {
    final ChatListAdapter adapter;
    final long messageId;
    final String path;
    final String fileName;

    ClickToLoadListener(ChatListAdapter adapter, long messageId, String path, String fileName) {
        this.adapter = adapter;
        this.messageId = messageId;
        this.path = path;
        this.fileName = fileName;
    }

    public void onClick(View v) {
        // The id is added before notifyDataSetChanged, so the rebind finds it and shows the
        // spinner instead of the download control.
        adapter.loadingIds.add(Long.valueOf(messageId));
        FileDownloader.download(adapter.activity, path, fileName, new ResultCallback(this));
        adapter.notifyDataSetChanged();
    }
}
