/*
 * Exposes the Kotlin addCallback extension as a static method for Java callers. The callback is
 * removed when the owner's lifecycle is destroyed, and the action's return value is ignored.
 */
package com.alvatia.public_classes

import androidx.activity.OnBackPressedCallback
import androidx.activity.OnBackPressedDispatcher
import androidx.activity.addCallback
import androidx.lifecycle.LifecycleOwner

/** Adds a back-press callback bound to the owner's lifecycle; the action gets the callback, as androidx.activity's addCallback gives it. */
object BackPressHelper {
    @JvmStatic
    fun addCallback(
        dispatcher: OnBackPressedDispatcher,
        owner: LifecycleOwner,
        onBackPressed: (OnBackPressedCallback) -> Any?
    ): OnBackPressedCallback = dispatcher.addCallback(owner) { onBackPressed(this) }
}
