/*
 * Runs Hilt injection as soon as the activity's context becomes available. ComponentActivity
 * dispatches these listeners early in onCreate, so injected fields are set before the rest of
 * onCreate uses them.
 */
package com.alvatia.public_classes;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.calletor.ui.Hilt_SecureBaseActivity;

/**
 * Injects the activity as soon as it has a context.
 */
public final class ComponentContextListener implements OnContextAvailableListener {
    public final Hilt_SecureBaseActivity activity;
    public final int kind;

    public ComponentContextListener(Hilt_SecureBaseActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onContextAvailable(Context context) {
        activity.injectIfNecessary();
    }
}
