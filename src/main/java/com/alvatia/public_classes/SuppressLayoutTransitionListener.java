package com.alvatia.public_classes;

import android.view.ViewGroup;

/**
 * Suppresses layout of the scene root while a transition runs and lifts it on pause, cancel or
 * end.
 */
public final class SuppressLayoutTransitionListener extends TransitionListener {
    public boolean mEnded = false;
    public final ViewGroup mSceneRoot;

    public SuppressLayoutTransitionListener(ViewGroup viewGroup) {
        this.mSceneRoot = viewGroup;
    }

    @Override
    public final void onTransitionResume() {
        Preconditions.setSuppressLayout(this.mSceneRoot, true);
    }

    @Override
    public final void onTransitionCancel(Transition2 transition) {
        Preconditions.setSuppressLayout(this.mSceneRoot, false);
        // Marking ended after a cancel stops onTransitionEnd from lifting suppression a second
        // time.
        this.mEnded = true;
    }

    @Override
    public final void onTransitionPause() {
        Preconditions.setSuppressLayout(this.mSceneRoot, false);
    }

    @Override
    public final void onTransitionEnd(Transition2 transition) {
        if (!this.mEnded) {
            Preconditions.setSuppressLayout(this.mSceneRoot, false);
        }
        // Detaches itself so a reused transition no longer calls this listener.
        transition.removeListener(this);
    }
}
