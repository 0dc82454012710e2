/*
 * Reacts to every rating change, whether or not the user made it, since the fromUser flag is
 * ignored. It sends the rating as text, such as "4.0", finishes the chat activity, marks the chat
 * as closed manually and then closes the chat, in that order.
 */
package com.elvalio.revechatsdk.ui;

import android.widget.RatingBar;

/**
 * Sends the chosen rating and closes the chat when the rating changes
 */

class RatingChangeListener implements RatingBar.OnRatingBarChangeListener {
    final FeedbackFragment owner;

    RatingChangeListener(FeedbackFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
        ChatService.sendFeedback(String.valueOf(v));
        ReveChatActivity.instance.finish();
        ((ReveChatActivity) ReveChatActivity.instance.activityContext).isChatClosedManually = true;
        ChatService.closeChat();
    }
}
