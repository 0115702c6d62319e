/*
 * Animation listener that, when its animation ends, puts the owner's target view back at zero
 * horizontal translation. It then calls the owner's settle with zero plus the flag and offset it
 * stored at construction.
 */
package com.alvatia.public_classes;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class SlideOutListener extends AnimatorListenerAdapter {
    public final boolean animate;
    public final int offset;
    public final SwipeDismissHelper owner;

    public SlideOutListener(SwipeDismissHelper swipeDismissHelper, boolean z, int i) {
        this.owner = swipeDismissHelper;
        this.animate = z;
        this.offset = i;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animator) {
        View view = this.owner.targetView;
        // The translation is reset before settle is called, so settle runs with the view at its
        // untranslated position.
        view.setTranslationX(0.0f);
        this.owner.settle(0.0f, this.animate, this.offset);
    }
}
