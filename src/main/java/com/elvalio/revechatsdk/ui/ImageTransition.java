package com.elvalio.revechatsdk.ui;

import android.transition.ChangeBounds;
import android.transition.ChangeImageTransform;
import android.transition.ChangeTransform;
import android.transition.TransitionSet;

/**
 * Shared-element transition for the image zoom between the chat list and ImageViewFragment.
 */
class ImageTransition extends TransitionSet {

    ImageTransition() {
        // ORDERING_TOGETHER runs the bounds, transform and image-matrix changes at the same time,
        // so the image moves and scales in one motion.
        setOrdering(ORDERING_TOGETHER);
        addTransition(new ChangeBounds());
        addTransition(new ChangeTransform());
        addTransition(new ChangeImageTransform());
    }
}
