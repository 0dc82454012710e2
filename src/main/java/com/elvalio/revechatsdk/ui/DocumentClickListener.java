/*
 * Keeps a message id and a file path from construction and, on each click, passes both unchanged
 * to the adapter host's openDocument, ignoring the clicked view.
 */
package com.elvalio.revechatsdk.ui;

import android.view.View;

/**
 * Opens a sent document in an external viewer.
 */
class DocumentClickListener implements View.OnClickListener {
    final ChatListAdapter adapter;
    final long messageId;
    final String path;

    DocumentClickListener(ChatListAdapter adapter, long messageId, String path) {
        this.adapter = adapter;
        this.messageId = messageId;
        this.path = path;
    }

    @Override
    public void onClick(View v) {
        adapter.host.openDocument(messageId, path);
    }
}
