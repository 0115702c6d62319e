/*
 * Lets an owner supply its default ViewModelProvider factory and the CreationExtras used with it.
 */
package com.alvatia.public_classes;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;

public interface DefaultViewModelOwner {
    ViewModelProvider.Factory getDefaultViewModelProviderFactory();

    CreationExtras getDefaultViewModelCreationExtras();
}
