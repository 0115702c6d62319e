/*
 * Lazily creates the activity's Hilt component from the application's singleton component and
 * caches it. generatedComponent uses double-checked locking. The volatile field lets later calls
 * skip the lock, and the second null check under componentLock stops two threads from each
 * building a component. The application must itself be a GeneratedComponentManager, or an
 * IllegalStateException names the class that was found.
 */
package com.alvatia.public_classes;

import android.app.Application;

import com.calletor.ui.Hilt_SecureBaseActivity;

import dagger.hilt.internal.GeneratedComponentManager;

/**
 * Builds the activity's component once, from the singleton component of its application.
 */
public final class ComponentManager implements GeneratedComponentManager<Object> {
    public final Hilt_SecureBaseActivity activity;
    /**
     * Built once in the constructor from the same activity.
     */
    public final RetainedComponentManager retainedComponentManager;
    public SavedStateHolder savedStateHolder;
    /**
     * volatile so that a thread reading outside the lock sees a fully built component.
     */
    private volatile Object component;
    private final Object componentLock = new Object();

    public ComponentManager(Hilt_SecureBaseActivity activity) {
        this.activity = activity;
        this.retainedComponentManager = new RetainedComponentManager(activity);
    }

    @Override
    public Object generatedComponent() {
        if (component == null) {
            synchronized (componentLock) {
                if (component == null) {
                    Application application = activity.getApplication();
                    if (!(application instanceof GeneratedComponentManager)) {
                        // For example, a plain android.app.Application gives the message ending
                        // "Found: class android.app.Application".
                        throw new IllegalStateException("Hilt Activity must be attached to an @HiltAndroidApp Application. "
                                + (application == null ? "Found: null" : "Found: " + application.getClass()));
                    }
                    // Casts the application's component to AppComponent, so the application must
                    // produce that type.
                    component = new ActivityComponentImpl((AppComponent) ((GeneratedComponentManager<?>) application).generatedComponent(), activity);
                }
            }
        }
        return component;
    }
}
