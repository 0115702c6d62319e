/*
 * Acts only for kind 0, casting callback.target to Glide's ConnectivityListener and passing it
 * connected; any other kind does nothing, and a target of another type throws ClassCastException.
 */
package com.alvatia.public_classes

import com.bumptech.glide.manager.ConnectivityMonitor

/** NetworkCallbackDispatcher kind 3 on the UI thread: tells Glide's connectivity listener the new state. */
class NetworkStatusRunnable(
    @JvmField val callback: NetworkCallbackDispatcher,
    @JvmField val connected: Boolean,
    @JvmField val kind: Int,
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> (callback.target as ConnectivityMonitor.ConnectivityListener).onConnectivityChanged(connected)
        }
    }
}
