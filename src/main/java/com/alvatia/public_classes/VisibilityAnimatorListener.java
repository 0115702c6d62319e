/*
 * Animator listener shared by three kinds of target, chosen by the constructor used. Type 0 shows
 * or hides a plain View, type 1 drives a FastScrollController's show/hide state, and type 2 tracks
 * a FabAnimationHelper's running animator. The mutable flag means "showing" for type 0 and is the
 * visibility argument for type 2. For type 1 it records that the last run was cancelled.
 */
package com.alvatia.public_classes;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class VisibilityAnimatorListener extends AnimatorListenerAdapter {
    // 0: plain view visibility, 1: scroll controller, 2: fab animation helper
    public final int type;
    /**
     * For type 1 it starts false, is set by onAnimationCancel, and is cleared by the
     * onAnimationEnd that follows.
     */
    public boolean flag;
    public final Object target;

    public VisibilityAnimatorListener(View view, boolean z) {
        this.type = 0;
        this.flag = z;
        this.target = view;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public void onAnimationStart(Animator animator) {
        int i = this.type;
        Object obj = this.target;
        switch (i) {
            case 0:
                // When showing, the view is made visible (0 is View.VISIBLE) as the animation
                // begins; when hiding, its visibility is left alone until the end.
                if (this.flag) {
                    ((View) obj).setVisibility(0);
                    return;
                }
                return;
            // Type 1, and any type value not handled above, does nothing at start beyond the
            // adapter's default.
            case 1:
            default:
                super.onAnimationStart(animator);
                return;
            case 2:
                FabAnimationHelper fabHelper = (FabAnimationHelper) obj;
                // The helper's view is made visible with the flag, and state 2 and the running
                // animator are recorded for as long as the animation runs.
                fabHelper.view.internalSetVisibility(0, this.flag);
                fabHelper.animState = 2;
                fabHelper.currentAnimator = animator;
                return;
        }
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animator) {
        int i = this.type;
        Object obj = this.target;
        switch (i) {
            case 0:
                // A showing run leaves the view as it is; a hiding run makes it invisible (4 is
                // View.INVISIBLE) only once the animation ends.
                if (this.flag) {
                    return;
                }
                ((View) obj).setVisibility(4);
                return;
            case 1:
                FastScrollController scrollController = (FastScrollController) obj;
                // After a cancel, the next end is swallowed exactly once: the flag is cleared and
                // the controller's state is left alone.
                if (this.flag) {
                    this.flag = false;
                    return;
                } else if (((Float) scrollController.showHideAnimator.getAnimatedValue()).floatValue() == 0.0f) {
                    scrollController.animationState = 0;
                    scrollController.setState(0);
                    return;
                } else {
                    scrollController.animationState = 2;
                    scrollController.recyclerView.invalidate();
                    return;
                }
            // Type 2, along with any unknown type, resets the helper to state 0 and drops its
            // animator reference.
            default:
                FabAnimationHelper fabHelper = (FabAnimationHelper) obj;
                fabHelper.animState = 0;
                fabHelper.currentAnimator = null;
                return;
        }
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public void onAnimationCancel(Animator animator) {
        // Only type 1 records a cancel. onAnimationEnd still runs after a cancel, and the flag
        // tells it to skip.
        switch (this.type) {
            case 1:
                this.flag = true;
                return;
            default:
                super.onAnimationCancel(animator);
                return;
        }
    }

    public VisibilityAnimatorListener(FabAnimationHelper fabHelper, boolean z) {
        this.type = 2;
        this.target = fabHelper;
        this.flag = z;
    }

    /**
     * A scroll controller listener always starts with the flag clear, meaning no cancel has been
     * seen.
     */
    public VisibilityAnimatorListener(FastScrollController scrollController) {
        this.type = 1;
        this.target = scrollController;
        this.flag = false;
    }
}
