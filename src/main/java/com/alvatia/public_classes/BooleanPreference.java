/*
 * Caches one boolean setting from a SharedPreferences store, reading it lazily on the first
 * getValue and writing through on setValue.
 */
package com.alvatia.public_classes;

import com.google.android.gms.common.internal.Preconditions;
import android.content.SharedPreferences;

public final class BooleanPreference {
    public final boolean defaultValue;
    public final String key;
    public boolean loaded;
    public final SharedPreferenceStore preferences;
    public boolean value;

    public BooleanPreference(SharedPreferenceStore preferences, String key, boolean defaultValue) {
        this.preferences = preferences;
        // A null or empty key is rejected with an exception here.
        Preconditions.checkNotEmpty(key);
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public final boolean getValue() {
        if (!this.loaded) {
            this.loaded = true;
            this.value = this.preferences.getSharedPreferences().getBoolean(this.key, this.defaultValue);
        }
        return this.value;
    }

    public final void setValue(boolean value) {
        SharedPreferences.Editor edit = this.preferences.getSharedPreferences().edit();
        edit.putBoolean(this.key, value);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a later getValue sees the new value whether or not it was cached.
        edit.apply();
        this.value = value;
    }
}
