/*
 * The constructor registers the wrapper as an observer of the given lifecycle. The lifecycle's
 * ON_DESTROY then sets the volatile flag, unregisters the wrapper and clears the delegate, in that
 * order. Every ImageCallback method checks the flag and then a local copy of the delegate before
 * forwarding, so a call arriving mid-teardown stops at one check or the other.
 */
package com.calletor.utils;

import androidx.lifecycle.DefaultLifecycleObserver;

import com.alvatia.public_classes.ImageCallback;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

/**
 * Wraps an ImageCallback and drops every call once the observed lifecycle is destroyed, so the
 * delegate is never reached after its owner is gone.
 */
public final class LifecycleAwareCallback implements ImageCallback, DefaultLifecycleObserver {
    /**
     * The lifecycle is kept so onDestroy can unregister from the same lifecycle the constructor
     * added the wrapper to.
     */
    public final Lifecycle lifecycle;
    /**
     * The delegate is cleared to null in onDestroy, and each forwarding method treats null the
     * same as destroyed; because the field is public and mutable, other code can replace it.
     */
    public ImageCallback delegate;
    /**
     * Volatile so that a destroy on one thread is seen by callbacks arriving on another.
     */
    public volatile boolean destroyed = false;

    /**
     * With a LifecycleRegistry, addObserver checks that it runs on the main thread, so the wrapper
     * has to be constructed there.
     */
    public LifecycleAwareCallback(ImageCallback delegate, Lifecycle lifecycle) {
        this.delegate = delegate;
        this.lifecycle = lifecycle;
        // start observing the lifecycle
        lifecycle.addObserver(this);
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        // The flag is set before the delegate is cleared, so a racing call that passes its check
        // still finds the delegate or a null it already handles.
        this.destroyed = true;
        // stop observing the lifecycle
        this.lifecycle.removeObserver(this);
        // Releasing the delegate lets its owner be collected even while pending actions still hold
        // this wrapper.
        this.delegate = null;
        // The interface's default onDestroy is empty, so this call changes nothing beyond keeping
        // the override complete.
        DefaultLifecycleObserver.super.onDestroy(owner);
    }

    @Override
    public boolean isValid() {
        // Also false when the delegate reports itself invalid, so callers that check first skip
        // stale targets.
        return (!this.destroyed && this.delegate != null && this.delegate.isValid());
    }

    @Override
    public void onStart() {
        if (!this.destroyed) {
            // The field is read once into a local, so an onDestroy that nulls it between the check
            // and the call cannot cause a NullPointerException.
            ImageCallback current = this.delegate;
            if (current != null) {
                current.onStart();
            }
        }
    }

    @Override
    public void onUpdate(String name, String data) {
        // This uses the same guard as onStart, and name and data pass through unchanged.
        if (!this.destroyed) {
            ImageCallback current = this.delegate;
            if (current != null) {
                current.onUpdate(name, data);
            }
        }
    }

    @Override
    public void onMessage(String message) {
        if (!this.destroyed) {
            ImageCallback current = this.delegate;
            if (current != null) {
                current.onMessage(message);
            }
        }
    }

    @Override
    public void onError(String error) {
        // A failure that arrives after destruction is dropped, not reported, so the delegate never
        // learns of it.
        if (!this.destroyed) {
            ImageCallback current = this.delegate;
            if (current != null) {
                current.onError(error);
            }
        }
    }

    @Override
    public void onStop() {
        // Like the other hooks this is dropped after destruction, so a delegate that touches views
        // here is not reached once its screen is gone.
        if (!this.destroyed) {
            ImageCallback current = this.delegate;
            if (current != null) {
                current.onStop();
            }
        }
    }

    @Override
    public void onResume() {
        if (!this.destroyed) {
            ImageCallback current = this.delegate;
            if (current != null) {
                current.onResume();
            }
        }
    }

    @Override
    public void onPause() {
        if (!this.destroyed) {
            ImageCallback current = this.delegate;
            if (current != null) {
                current.onPause();
            }
        }
    }
}
