package com.elvalio.revechatsdk.ui;

import app.net.FileDownloader;

/**
 * Download callback that re-renders the whole chat list once a clicked document download ends.
 */
class ResultCallback implements FileDownloader.DownloadCallback {
    final ClickToLoadListener owner;

    ResultCallback(ClickToLoadListener owner) {
        this.owner = owner;
    }

    @Override
    public void onDownloadFinished(boolean success, String filePath) {
        // Runs on success and failure alike; the loading id stays in loadingIds, so the row keeps
        // its spinner.
        owner.adapter.notifyDataSetChanged();
    }
}
