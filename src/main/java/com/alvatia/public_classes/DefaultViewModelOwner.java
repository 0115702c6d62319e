package com.alvatia.public_classes;

/**
 * Supplies the default factory and creation extras for building view models.
 */
public interface DefaultViewModelOwner {
    ViewModelProviderFactory getDefaultViewModelProviderFactory();

    ViewModelCreationExtras getDefaultViewModelCreationExtras();
}
