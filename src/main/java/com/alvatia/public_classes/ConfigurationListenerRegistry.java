package com.alvatia.public_classes;

/**
 * Adds and removes listeners for configuration changes.
 */
public interface ConfigurationListenerRegistry {
    public void addOnConfigurationChangedListener(ConfigurationListener listener);
    public void removeOnConfigurationChangedListener(ConfigurationListener listener);
}
