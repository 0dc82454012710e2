/*
 * At the end of the hide animation, makes the chat screen's reveal panel INVISIBLE, which keeps
 * its layout space, and sets revealHidden so later code knows the panel is closed.
 */
package com.elvalio.revechatsdk.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class HideAnimatorListener extends AnimatorListenerAdapter {
    final ChatScreen chatFragment;

    HideAnimatorListener(ChatScreen chatFragment) {
        this.chatFragment = chatFragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        chatFragment.revealItemsLayout.setVisibility(View.INVISIBLE);
        chatFragment.revealHidden = true;
    }
}
