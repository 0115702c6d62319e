/*
 * Keeps one SavedStateHolder alive across rotation and empties its extras once the owner is gone
 * for good.
 */
package com.alvatia.public_classes;

import androidx.lifecycle.ViewModel;

/**
 * Retained across configuration changes; carries the activity's saved-state holder.
 */
public final class ActivityViewModel extends ViewModel {
    public final SavedStateHolder savedStateHolder;

    public ActivityViewModel(SavedStateHolder savedStateHolder) {
        this.savedStateHolder = savedStateHolder;
    }

    @Override
    protected void onCleared() {
        // Only extras is cleared; the holder itself stays referenced.
        savedStateHolder.extras = null;
    }
}
