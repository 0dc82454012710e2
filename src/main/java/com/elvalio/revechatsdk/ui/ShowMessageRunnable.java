/*
 * Adds a call notice to the chat as a ChatItem stamped with the current time and type 4, using the
 * receiver fragment's context.
 */
package com.elvalio.revechatsdk.ui;

class ShowMessageRunnable implements Runnable {

    final CallReceiverFragment owner;
    final String message;

    ShowMessageRunnable(CallReceiverFragment fragment, String s) {
        owner = fragment;
        this.message = s;
    }

    @Override
    public void run() {
        ChatItem item = new ChatItem(message, System.currentTimeMillis(), 4);
        ChatUtils.insertMessage(owner.context, item);
    }
}
