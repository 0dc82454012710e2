/*
 * Writes a message to the chat table off the main thread, as a ChatItem stamped with the current
 * time and given type 4, using the owning fragment's context.
 */
package com.elvalio.revechatsdk.ui;

import android.os.AsyncTask;

/**
 * Save chat message to database
 */

class SaveMessageTask extends AsyncTask {
    final VideoCallFragment owner;
    final String message;

    SaveMessageTask(VideoCallFragment fragment, String msg) {
        owner = fragment;
        message = msg;
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        ChatItem item = new ChatItem(message, System.currentTimeMillis(), 4);
        ChatUtils.insertMessage(owner.context, item);
        return null;
    }
}
