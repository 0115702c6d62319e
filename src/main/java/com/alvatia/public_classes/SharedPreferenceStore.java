/*
 * Implementers supply one SharedPreferences instance through a single getter.
 */
package com.alvatia.public_classes;

import android.content.SharedPreferences;

/**
 * Holder of the SharedPreferences that BooleanPreference reads and writes.
 */
public interface SharedPreferenceStore {
    SharedPreferences getSharedPreferences();
}
