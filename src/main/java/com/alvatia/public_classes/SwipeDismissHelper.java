/*
 * Extends Material's side-container back helper, keeps the view it was built for, and exposes
 * settle, which passes the progress, swipe edge and gravity on to updateBackProgress.
 */
package com.alvatia.public_classes;

import android.view.View;

import com.google.android.material.motion.MaterialSideContainerBackHelper;

public class SwipeDismissHelper extends MaterialSideContainerBackHelper {
    public final View targetView;

    public SwipeDismissHelper(View view) {
        super(view);
        this.targetView = view;
    }

    public final void settle(float progress, boolean leftSwipeEdge, int gravity) {
        updateBackProgress(progress, leftSwipeEdge, gravity);
    }
}
