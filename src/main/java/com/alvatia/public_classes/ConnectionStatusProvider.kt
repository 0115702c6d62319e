/*
 * The cached network state that a connectivity callback reads and updates: observers, a lock, the
 * last capabilities, the current network, the update time and a connected flag. updateCache stores
 * new capabilities together with the uptime of the change. getConnectionStatusFromCache turns the
 * cached capabilities into Sentry's ConnectionStatus. The companion holds process-wide child
 * callbacks and the transport and capability lists.
 */
package com.alvatia.public_classes

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import io.sentry.IConnectionStatusProvider
import io.sentry.SentryOptions
import io.sentry.util.AutoClosableReentrantLock
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The connection cache behind NetworkCallbackDispatcher kind 5, as Sentry's AndroidConnectionStatusProvider
 * keeps it (sentry-android-core keeps these members private).
 */
class ConnectionStatusProvider(@JvmField val options: SentryOptions) {
    /**
     * A plain ArrayList with no synchronization of its own. lock is the field beside it for
     * guarding it.
     */
    @JvmField val connectionStatusObservers = ArrayList<IConnectionStatusProvider.IConnectionStatusObserver>()
    @JvmField val lock = AutoClosableReentrantLock()
    @Volatile @JvmField var cachedNetworkCapabilities: NetworkCapabilities? = null
    @Volatile @JvmField var currentNetwork: Network? = null
    /**
     * Holds SystemClock.uptimeMillis, which stops during deep sleep, so differences between two
     * values measure awake time only.
     */
    @Volatile @JvmField var lastCacheUpdateTime = 0L
    @JvmField val isConnected = AtomicBoolean(false)

    fun updateCache(capabilities: NetworkCapabilities?) {
        cachedNetworkCapabilities = capabilities
        // The time is recorded even when capabilities is null, which marks when the cache was
        // cleared.
        lastCacheUpdateTime = android.os.SystemClock.uptimeMillis()
    }

    /** Connected only with validated internet; UNKNOWN while nothing is cached. */
    fun getConnectionStatusFromCache(): IConnectionStatusProvider.ConnectionStatus {
        val caps = cachedNetworkCapabilities ?: return IConnectionStatusProvider.ConnectionStatus.UNKNOWN
        // Internet without VALIDATED, for example behind a captive portal, reads as DISCONNECTED.
        return if (caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
            caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        ) IConnectionStatusProvider.ConnectionStatus.CONNECTED else IConnectionStatusProvider.ConnectionStatus.DISCONNECTED
    }

    companion object {
        /**
         * Static, so shared by every instance in the process.
         */
        @JvmField val childCallbacksLock = AutoClosableReentrantLock()
        @JvmField val childCallbacks = ArrayList<ConnectivityManager.NetworkCallback>()
        @JvmField val transports = intArrayOf(
            NetworkCapabilities.TRANSPORT_WIFI, NetworkCapabilities.TRANSPORT_CELLULAR,
            NetworkCapabilities.TRANSPORT_ETHERNET, NetworkCapabilities.TRANSPORT_BLUETOOTH,
        )
        @JvmField val capabilities = intArrayOf(
            NetworkCapabilities.NET_CAPABILITY_INTERNET, NetworkCapabilities.NET_CAPABILITY_VALIDATED,
        )
    }
}
