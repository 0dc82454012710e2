package com.elvalio.revechatsdk.ui;

import app.net.FileDownloader;

import java.io.File;

/**
 * Download callback that re-renders the whole chat list once a clicked document download ends.
 */
class ResultCallback implements FileDownloader.DownloadCallback {
    final ClickToLoadListener owner;

    ResultCallback(ClickToLoadListener owner) {
        this.owner = owner;
    }

    @Override
    public void onDownloadFinished(boolean failed, String filePath) {
        // Runs on success and failure alike; the loading id is dropped so the row loses its spinner.
        owner.adapter.loadingIds.remove(Long.valueOf(owner.messageId));
        // A failed download leaves no partial file, so the row offers the download again.
        if (failed) {
            new File(filePath).delete();
        }
        owner.adapter.notifyDataSetChanged();
    }
}
