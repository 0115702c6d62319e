/*
 * Process-wide singleton: one StateFlow that starts false and one IO scope, shared by every
 * caller.
 */
package com.alvatia.public_classes

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow

/** The analytics flag: set when a response or a failed self-check fails verification; its watcher runs on [scope]. */
object AnalyticsFlags {
    @JvmField
    val stateFlow = MutableStateFlow(false)
    /**
     * All four getters return the same stateFlow, so a value set through one shows through all.
     */
    val flag get() = stateFlow
    val flow get() = stateFlow
    val stateFlag get() = stateFlow
    val analyticsFlag get() = stateFlow

    @JvmField
    @Volatile
    var started = false
    @JvmField
    val scope = CoroutineScope(Dispatchers.IO)
}
