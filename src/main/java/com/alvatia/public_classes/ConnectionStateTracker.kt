/*
 * Network state for a WorkManager-style tracker: a lock, a volatile blocked flag and the last
 * published state. readState reads the active network's capabilities from ConnectivityManager and
 * folds in the blocked flag. setState stores a state for other readers. TAG comes from
 * WorkManager's Logger, so log lines carry its prefix.
 */
package com.alvatia.public_classes

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.work.Logger

/** Network state as WorkManager's Pre28 tracker publishes it; work-runtime 2.10 has no blocked flag. */
data class ConnectionState(
    val hasInternetTransport: Boolean,
    val hasValidatedInternetCapability: Boolean,
    val isInternetFunctional: Boolean,
    val isRoaming: Boolean,
    val isBlocked: Boolean,
)

/**
 * The owner of NetworkCallbackDispatcher kind 1: the active network's state and its blocked flag, as
 * WorkManager's NetworkStateTrackerPre28 keeps them (work-runtime keeps that tracker internal).
 */
class ConnectionStateTracker(@JvmField val connectivityManager: ConnectivityManager) {
    @JvmField val lock = Any()
    @Volatile @JvmField var isBlocked = false
    @Volatile @JvmField var currentState: ConnectionState? = null

    /** Reads the active network; a blocked network counts as not connected. */
    fun readState(): ConnectionState {
        // activeNetwork may be null. Then caps is null and every capability check below reads
        // false.
        val caps = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
        val internet = caps?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
        val validated = caps?.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) == true
        // Roaming means NOT_ROAMING is absent. It is only computed when caps exist, so having no
        // network counts as not roaming.
        val roaming = caps != null && !caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_ROAMING)
        // Example: with internet and validated present and isBlocked true, the result is connected
        // false, functional false and blocked true, while validated still reports true.
        return ConnectionState(internet && !isBlocked, validated, internet && validated && !isBlocked, roaming, isBlocked)
    }

    fun setState(state: ConnectionState) {
        // Only stores the value. It neither calls readState nor notifies anyone.
        currentState = state
    }

    companion object {
        @JvmField val TAG: String = Logger.tagWithPrefix("NetworkStateTracker")
    }
}
