/*
 * Adapts a Kotlin function to LiveData's Observer interface; the handler's return value is
 * discarded.
 */
package com.alvatia.public_classes

import androidx.lifecycle.Observer

/** Hands each LiveData value to [handler]; [kind] only tells the call sites apart. */
class LiveDataObserver(val kind: Int, private val handler: (Any?) -> Any?) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        handler(value)
    }
}
