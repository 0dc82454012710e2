/*
 * Does the same forwarding as DocumentClickListener: the stored id and path go to the adapter
 * host's openDocument, so sent and received documents open through one method.
 */
package com.elvalio.revechatsdk.ui;

import android.view.View;

/**
 * Opens a downloaded received document in an external viewer.
 */
class ReceivedDocumentClickListener implements View.OnClickListener {
    final ChatListAdapter adapter;
    final long messageId;
    final String path;

    ReceivedDocumentClickListener(ChatListAdapter adapter, long messageId, String path) {
        this.adapter = adapter;
        this.messageId = messageId;
        this.path = path;
    }

    @Override
    public void onClick(View v) {
        adapter.host.openDocument(messageId, path);
    }
}
