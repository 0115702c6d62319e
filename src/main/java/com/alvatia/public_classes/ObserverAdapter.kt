/*
 * The handler's Nothing parameter is cast away, so every value, null included, reaches it without
 * a type check.
 */
package com.alvatia.public_classes

import androidx.lifecycle.Observer

/** Hands each value of a screen's LiveData to its handler. */
class ObserverAdapter(val kind: Int, private val handler: (Nothing) -> Any?) : Observer<Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun onChanged(value: Any?) {
        (handler as (Any?) -> Any?).invoke(value)
    }
}
