/*
 * Only kind 22 does anything: it casts target to ActivityHolder.Detachable, and a target of
 * another type throws ClassCastException.
 */
package com.alvatia.public_classes

/** A view action posted to the main thread; kind 22 detaches a capture hook from its window. */
class ViewActionRunnable(val kind: Int, val target: Any?) : Runnable {
    override fun run() {
        if (kind == 22) (target as ActivityHolder.Detachable).detach()
    }
}
