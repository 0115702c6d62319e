/*
 * Reacts to animator callbacks for an IndicatorAnimator, and mode decides which callback does
 * extra work. With mode 1, the end of the animation resets the owner and passes its target to the
 * optional end callback. With mode 0, each repeat moves the owner's sequence offset forward. Any
 * other mode only runs the adapter's default behaviour.
 */
package com.alvatia.public_classes;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class AnimationEndListener extends AnimatorListenerAdapter {
    public final int mode;
    public final IndicatorAnimator owner;

    public AnimationEndListener(IndicatorAnimator indicatorAnimator, int i) {
        this.mode = i;
        this.owner = indicatorAnimator;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        switch (this.mode) {
            case 1:
                super.onAnimationEnd(animator);
                IndicatorAnimator indicatorAnimator = this.owner;
                // The reset runs before the end callback is looked up and called.
                indicatorAnimator.resetAnimation();
                EndCallback endCallback = indicatorAnimator.endCallback;
                if (endCallback != null) {
                    endCallback.onEnd((AnimatedTarget) indicatorAnimator.target);
                    return;
                }
                return;
            default:
                super.onAnimationEnd(animator);
                return;
        }
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
        switch (this.mode) {
            case 0:
                super.onAnimationRepeat(animator);
                IndicatorAnimator indicatorAnimator = this.owner;
                // Advances by four entries, wrapping around the sequence
                indicatorAnimator.offset = (indicatorAnimator.offset + 4) % indicatorAnimator.sequence.entries.length;
                return;
            default:
                super.onAnimationRepeat(animator);
                return;
        }
    }
}
