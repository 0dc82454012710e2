/*
 * Stores a text in the background as a type 4 chat item stamped with the current time. It reads
 * fragment.context, so the fragment's view must already be created.
 */
package com.elvalio.revechatsdk.ui;

import android.os.AsyncTask;

class SaveScreenShareMessageTask extends AsyncTask {
    final ScreenShareFragment fragment;
    final String text;

    SaveScreenShareMessageTask(ScreenShareFragment fragment, String text) {
        this.fragment=fragment;
        this.text=text;
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        ChatItem chatItem = new ChatItem(text, System.currentTimeMillis(), 4);
        ChatUtils.insertMessage(fragment.context, chatItem);

        return null;
    }
}
