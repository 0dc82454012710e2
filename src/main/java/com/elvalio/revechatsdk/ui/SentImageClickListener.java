/*
 * Keeps a message id, a path and the row's view holder and, on click, hands them to
 * openImageViewer on the adapter's host.
 */
package com.elvalio.revechatsdk.ui;

import android.view.View;

/**
 * Opens a sent image in the full-screen viewer.
 */
class SentImageClickListener implements View.OnClickListener {
    final ChatListAdapter adapter;
    final long messageId;
    final String path;
    final ChatListAdapter.ChatViewHolder holder;

    SentImageClickListener(ChatListAdapter adapter, long messageId, String path, ChatListAdapter.ChatViewHolder holder) {
        this.adapter = adapter;
        this.messageId = messageId;
        this.path = path;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The holder's imageView is taken when the click happens, so this works the same way as
        // the handler for received images.
        adapter.host.openImageViewer(messageId, path, holder.imageView);
    }
}
