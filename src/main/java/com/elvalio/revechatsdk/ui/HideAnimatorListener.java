package com.elvalio.revechatsdk.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * After the hide animation, makes the reveal panel invisible but still laid out, and records its
 * hidden state.
 */
class HideAnimatorListener extends AnimatorListenerAdapter {
    final ChatScreen chatActivity;

    HideAnimatorListener(ChatScreen chatActivity) {
        this.chatActivity = chatActivity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        chatActivity.revealItemsLayout.setVisibility(View.INVISIBLE);
        chatActivity.revealHidden = true;
    }
}
