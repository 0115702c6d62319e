package com.alvatia.public_classes

import android.content.Context
import androidx.datastore.migrations.SharedPreferencesView

internal class PresenceChecker(
    private val context: Context?,
    private val prefsName: String,
    keys: Set<String>,
    private val predicate: suspend (Any?) -> Boolean,
    private val callback: (suspend (SharedPreferencesView, Any?) -> Any?)?
) {
    /**
     * Opened on first use, so a null context throws only once isPresent gets past the predicate.
     */
    private val prefs by lazy {
        context!!.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
    }

    // null means any stored entry counts, otherwise only the listed keys are checked
    private val keySet: Set<String>? =
        if (keys === PresenceDefaults.ALL_KEYS) null else keys.toMutableSet()

    /**
     * An empty key set, unless it is ALL_KEYS itself, always yields false.
     */
    suspend fun isPresent(data: Any?): Boolean {
        // Step 1: Pre-Filter Logic
        if (!predicate(data)) return false

        // Step 2: Key Presence Logic
        val targetKeys = keySet

        val p = prefs
        if (targetKeys == null) {
             return p.all.isNotEmpty()
        }

        // Return true if ANY of the keys exist.
        return targetKeys.any { p.contains(it) }
    }
}
