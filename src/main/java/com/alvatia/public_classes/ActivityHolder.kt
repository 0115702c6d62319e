/*
 * Holds the activity weakly, so activity turns null once it is collected; uiController keeps
 * whatever Detachable the owner later detaches.
 */
package com.alvatia.public_classes

import android.app.Activity
import java.lang.ref.WeakReference

/** The SDK's current activity, held weakly, and the capture hook attached to its window. */
class ActivityHolder(activity: Activity) {
    private val ref = WeakReference(activity)
    val activity: Activity? get() = ref.get()
    var uiController: Detachable? = null

    fun interface Detachable {
        fun detach()
    }
}
