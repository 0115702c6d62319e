/*
 * Keeps a scene root from laying out while a transition runs: layout is suppressed on resume and
 * released on pause, cancel or end. The listener removes itself when the transition ends.
 */
package com.alvatia.public_classes;

import android.view.ViewGroup;

import androidx.transition.Transition;
import androidx.transition.TransitionListenerAdapter;

public final class SuppressLayoutTransitionListener extends TransitionListenerAdapter {
    public boolean mEnded = false;
    public final ViewGroup mSceneRoot;

    public SuppressLayoutTransitionListener(ViewGroup viewGroup) {
        this.mSceneRoot = viewGroup;
    }

    @Override
    public final void onTransitionResume(Transition transition) {
        this.mSceneRoot.suppressLayout(true);
    }

    @Override
    public final void onTransitionCancel(Transition transition) {
        this.mSceneRoot.suppressLayout(false);
        // Marks the transition finished, so that an end which follows a cancel does not release
        // the suppression a second time.
        this.mEnded = true;
    }

    @Override
    public final void onTransitionPause(Transition transition) {
        this.mSceneRoot.suppressLayout(false);
    }

    @Override
    public final void onTransitionEnd(Transition transition) {
        if (!this.mEnded) {
            this.mSceneRoot.suppressLayout(false);
        }
        transition.removeListener(this);
    }
}
