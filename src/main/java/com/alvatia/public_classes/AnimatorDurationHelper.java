/*
 * Exposes an AnimatorSet's total duration through one shared instance by handing the call straight
 * to the set's own getTotalDuration.
 */
package com.alvatia.public_classes;

import android.animation.AnimatorSet;

public final class AnimatorDurationHelper
{
    public static final AnimatorDurationHelper INSTANCE = new AnimatorDurationHelper();

    public final long getTotalDuration(AnimatorSet animatorSet)
    {
        return animatorSet.getTotalDuration();
    }
}
