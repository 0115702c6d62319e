package com.alvatia.public_classes

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import androidx.work.impl.constraints.ConstraintsState

/** A constraint controller's key in WorkManager's shared network callback. */
typealias ConstraintRequestKey = (ConstraintsState) -> Unit

/**
 * WorkManager's shared network callback and its state. The served library keeps that object
 * package-private, so its fields are read by name. lastNetwork has no served counterpart.
 */
@Suppress("UNCHECKED_CAST")
object ConstraintLogTags {
    private fun field(name: String) = Class.forName("androidx.work.impl.constraints.SharedNetworkCallback")
        .getDeclaredField(name).apply { isAccessible = true }

    val lock: Any = field("requestsLock").get(null)!!
    val sharedCallbacks = field("requests").get(null) as MutableMap<ConstraintRequestKey, NetworkRequest>
    val networkCallback = field("INSTANCE").get(null) as ConnectivityManager.NetworkCallback
    var lastNetwork: Network? = null
    var lastCapabilities: NetworkCapabilities?
        get() = field("cachedCapabilities").get(null) as NetworkCapabilities?
        set(value) = field("cachedCapabilities").set(null, value)
    var isRegistered: Boolean
        get() = field("capabilitiesInitialized").getBoolean(null)
        set(value) = field("capabilitiesInitialized").setBoolean(null, value)
}
