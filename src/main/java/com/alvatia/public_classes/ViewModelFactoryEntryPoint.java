/*
 * Gives whoever holds this entry point the ViewModelComponentFactories through one accessor.
 */
package com.alvatia.public_classes;

/**
 * Entry point of an activity component to its view-model factories.
 */
public interface ViewModelFactoryEntryPoint {
    ViewModelComponentFactories viewModelFactories();
}
