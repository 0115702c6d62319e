/*
 * Listens to the animator that switches between two helper text views. At start it makes the
 * incoming view visible at zero alpha. At end it stores the target state on the controller, drops
 * the controller's animator reference, hides the outgoing view and puts the incoming view back at
 * rest.
 */
package com.alvatia.public_classes;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.TextView;

public final class TextSwitchAnimatorListener extends AnimatorListenerAdapter
{
    public final HelperTextController owner;
    public final TextView shownView;
    public final int targetVisibility;
    public final TextView hiddenView;
    public final int mode;

    public TextSwitchAnimatorListener(HelperTextController owner, int targetVisibility, TextView hiddenView, int mode, TextView shownView) {
        this.owner = owner;
        this.targetVisibility = targetVisibility;
        this.hiddenView = hiddenView;
        this.mode = mode;
        this.shownView = shownView;
    }

    @Override
    public final void onAnimationEnd(Animator animation)
    {
        int visibility = this.targetVisibility;
        HelperTextController controller = owner;
        controller.currentState = visibility;
        // Clears the controller's reference, so it no longer holds this finished animator.
        controller.currentAnimator = null;
        TextView hidden = hiddenView;
        if (hidden != null)
        {
            // 4 is View.INVISIBLE, so the outgoing view keeps its layout space while hidden.
            hidden.setVisibility(4);
            // Mode 1 also empties the controller's helper view text, but only when an outgoing
            // view was given.
            if (mode == 1)
            {
                TextView helper = controller.helperView;
                if (helper != null)
                    helper.setText(null);
            }
        }
        View shown = shownView;
        if (shown != null)
        {
            // Sets offset to 0 and alpha to 1, so the incoming view ends fully shown in place even
            // when the animation was cut short.
            shown.setTranslationY(0.0F);
            shown.setAlpha(1.0F);
        }
    }

    @Override
    public final void onAnimationStart(Animator animation)
    {
        View shown = shownView;
        if (shown != null)
        {
            // 0 is View.VISIBLE; alpha starts at 0 so the animation can fade the view in from
            // nothing.
            shown.setVisibility(0);
            shown.setAlpha(0.0F);
        }
    }
}
