/*
 * Plain holder. The constructor stores both references as given, so callers share the same map and
 * the same builder instance.
 */
package com.alvatia.public_classes;

import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;

import java.util.Map;

/**
 * The keys of the injected view models and the builder of the component that creates them.
 */
public final class ViewModelComponentFactories {
    public final Map<Class<?>, Boolean> keys;
    public final ViewModelComponentBuilder componentBuilder;

    public ViewModelComponentFactories(Map<Class<?>, Boolean> keys, ViewModelComponentBuilder componentBuilder) {
        this.keys = keys;
        this.componentBuilder = componentBuilder;
    }
}
