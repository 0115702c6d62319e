/*
 * Contract for registering and unregistering consumers that take a Configuration; implementations
 * decide when those consumers run.
 */
package com.alvatia.public_classes;

import android.content.res.Configuration;

import androidx.core.util.Consumer;

public interface ConfigurationListenerRegistry {
    public void addOnConfigurationChangedListener(Consumer<Configuration> listener);
    public void removeOnConfigurationChangedListener(Consumer<Configuration> listener);
}
