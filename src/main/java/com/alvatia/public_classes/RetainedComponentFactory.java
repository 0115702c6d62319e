/*
 * Acts as the ViewModelProvider factory for the retained ActivityViewModel. The extras the
 * provider passes in are wrapped in a SavedStateHolder, so the model gets a fresh holder each time
 * it is created.
 */
package com.alvatia.public_classes;

import android.content.Context;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;

/**
 * Builds the retained ActivityViewModel with a saved-state holder over the given extras.
 */
public final class RetainedComponentFactory implements ViewModelProvider.Factory {
    public final int kind;
    public final Context context;

    public RetainedComponentFactory(int kind, Context context) {
        this.kind = kind;
        this.context = context;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(Class<T> modelClass, CreationExtras extras) {
        // An ActivityViewModel is returned whatever class is requested. If T is another type, the
        // unchecked cast fails at the caller rather than here.
        return (T) new ActivityViewModel(new SavedStateHolder(extras));
    }
}
