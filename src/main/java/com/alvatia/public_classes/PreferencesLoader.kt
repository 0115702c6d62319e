/*
 * invoke opens the private preferences file named after the package, for example
 * com.example.app_preferences. The owner must be a PreferenceStore whose first is a Context.
 */
package com.alvatia.public_classes

import android.content.Context

/** Loads a value for its owner; kind 23 opens the app's SharedPreferences for a [PreferenceStore]. */
class PreferencesLoader(val kind: Int, val owner: Any) : () -> Any? {
    override fun invoke(): Any? {
        val context = (owner as PreferenceStore).first as Context
        return context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
    }
}
