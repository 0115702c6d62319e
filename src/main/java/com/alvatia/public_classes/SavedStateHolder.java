/*
 * Holds the creation extras in a mutable field. canSetExtras is fixed at construction and is true
 * only when the first extras given were non-null.
 */
package com.alvatia.public_classes;

import androidx.lifecycle.viewmodel.CreationExtras;

/**
 * Keeps the creation extras of the activity that the retained view model currently serves.
 */
public final class SavedStateHolder {
    public CreationExtras extras;
    public final boolean canSetExtras;

    public SavedStateHolder(CreationExtras extras) {
        this.extras = extras;
        this.canSetExtras = extras != null;
    }
}
