/*
 * Routes ConnectivityManager network events to one of several owners: kind picks the handler and
 * target holds the owner, which each branch casts. Kind 0 reports WorkManager constraint state to
 * a callback, and kind 1 rebuilds a ConnectionStateTracker's state. Kinds 2 and 3 post UI work,
 * and kind 4 invokes an airplane-state handler only on onAvailable. Kind 5 maintains a
 * ConnectionStatusProvider's tracked network and capability cache, notifies its observers and fans
 * each event out to the provider's static childCallbacks. For kind 5, onAvailable must set
 * currentNetwork before any later capability or lost event can match it; unhandled kinds fall back
 * to the base NetworkCallback.
 */
package com.alvatia.public_classes

import android.app.Activity
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.os.SystemClock
import androidx.work.Logger as WorkLogger
import androidx.work.impl.constraints.ConstraintsState
import com.bumptech.glide.util.Util
import com.calletor.ui.SecureBaseActivity
import io.sentry.IConnectionStatusProvider
import io.sentry.SentryLevel
import io.sentry.util.AutoClosableReentrantLock

/**
 * Network callback shared by several owners: [kind] selects the behaviour and [target] holds the owner
 * the events are forwarded to.
 */
class NetworkCallbackDispatcher(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
) : ConnectivityManager.NetworkCallback() {

    /**
     * Constraint-state callbacks always get kind 0.
     */
    constructor(target: (ConstraintsState) -> Unit) : this(
        kind = 0, target = target,
    )

    /**
     * Only kind 1 handles this, and it ignores events for any network other than the active one. A
     * change produces a new ConnectionState that copies the other four fields and replaces only
     * the blocked flag.
     */
    override fun onBlockedStatusChanged(network: Network, blocked: Boolean) {
        when (kind) {
            1 -> {
                val tracker = target as ConnectionStateTracker
                if (network != tracker.connectivityManager.activeNetwork) return

                WorkLogger.get().debug(ConnectionStateTracker.TAG, "Network blocked status changed: $blocked")
                val cached = tracker.currentState
                // When no state is cached yet, the state is read fresh instead.
                val currentState = (cached ?: tracker.readState()) as ConnectionState
                synchronized(tracker.lock) {
                    // Returning inside synchronized leaves the whole method and releases the
                    // monitor, so a repeated status publishes nothing.
                    if (tracker.isBlocked == blocked) return

                    tracker.isBlocked = blocked
                }
                val newState = ConnectionState(
                    currentState.hasInternetTransport,
                    currentState.hasValidatedInternetCapability,
                    currentState.isInternetFunctional,
                    currentState.isRoaming,
                    blocked
                )
                // The new state is published after the tracker's lock is released.
                tracker.setState(newState)
            }
            else -> super.onBlockedStatusChanged(network, blocked)
        }
    }

    /**
     * Clears the tracked network and its capabilities and stamps the reset time. It tells
     * observers DISCONNECTED and clears isConnected so the next onAvailable reaches delegates
     * again.
     */
    fun resetCacheState() {
        // Casts target unconditionally, so a dispatcher whose target is not a
        // ConnectionStatusProvider throws ClassCastException here; only kind-5 branches call this.
        val provider = target as ConnectionStatusProvider
        provider.isConnected.set(false)
        provider.lock.withLock {
            provider.cachedNetworkCapabilities = null
            provider.currentNetwork = null
            provider.lastCacheUpdateTime = SystemClock.uptimeMillis()
            provider.options.logger.log(
                SentryLevel.DEBUG,
                "Cache cleared - network lost/unavailable"
            )
            // Observers are notified while the provider lock is still held.
            for (observer in provider.connectionStatusObservers) {
                observer.onConnectionStatusChanged(IConnectionStatusProvider.ConnectionStatus.DISCONNECTED)
            }
        }
    }

    override fun onAvailable(network: Network) {
        when (kind) {
            2 -> {
                val activity = target as SecureBaseActivity
                // Kind 2 runs its UI work with variant 0 here and variant 1 in onLost.
                activity.runOnUiThread(ConnectivityUiRunnable(activity, 0))
            }
            3 -> {
                val runnable = NetworkStatusRunnable(this, true, 0)
                // Kind 3 passes this dispatcher and true to the runnable, and onLost passes false.
                Util.postOnUiThread(runnable)
            }
            // Kind 4 reacts to no other event; every other callback falls back to the base class
            // for it.
            4 -> (target as AirplaneStateHandler).invoke()
            5 -> {
                val provider = target as ConnectionStatusProvider
                // currentNetwork is replaced on every call, even when delegates are not notified,
                // so later events are matched against the newest network.
                provider.currentNetwork = network
                // getAndSet returns the old flag, so delegates get onAvailable only for the first
                // network after construction or after resetCacheState clears isConnected. Later
                // calls only replace currentNetwork.
                if (!provider.isConnected.getAndSet(true)) {
                    // Delegates are called while the provider's static childCallbacksLock is held.
                    ConnectionStatusProvider.childCallbacksLock.withLock {
                        for (delegate in ConnectionStatusProvider.childCallbacks) {
                            delegate.onAvailable(network)
                        }
                    }
                }
            }

            else -> super.onAvailable(network)
        }
    }

    override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
        when (kind) {
            // Kind 0 reports ConstraintsMet on any capability change, without inspecting the
            // capabilities.
            0 -> {
                WorkLogger.get().debug(WorkLogger.tagWithPrefix("NetworkRequestConstraintController"), "NetworkRequestConstraintController onCapabilitiesChanged callback")
                (target as (ConstraintsState) -> Unit).invoke(ConstraintsState.ConstraintsMet)
            }
            1 -> {
                val tracker = target as ConnectionStateTracker
                WorkLogger.get().debug(ConnectionStateTracker.TAG, "Network capabilities changed: $networkCapabilities")
                // Kind 1 rereads the whole state rather than deriving it from the capabilities
                // passed in.
                tracker.setState(tracker.readState())
            }
            2 -> {
                val activity: Activity = target as SecureBaseActivity
                // IndexedRunnable with index 11 receives the capabilities and the activity and
                // runs on the UI thread.
                activity.runOnUiThread(IndexedRunnable(11, networkCapabilities, activity))
            }
            5 -> {
                val provider = target as ConnectionStatusProvider
                // Events for any network other than the tracked one are dropped entirely,
                // including the delegate fan-out.
                if (network == provider.currentNetwork) {
                    val lastCaps = provider.cachedNetworkCapabilities
                    // networkCapabilities is non-null by signature, so this is true only when no
                    // capabilities are cached, as after resetCacheState.
                    var changed =
                        (lastCaps == null) != (networkCapabilities == null)

                    // Only the listed capabilities and transports are compared. A difference in
                    // anything else does not notify observers.
                    if (!changed && lastCaps != null) {
                        // Capability 0 is left out of the comparison
                        changed = ConnectionStatusProvider.capabilities.any { cap -> cap != 0 && lastCaps.hasCapability(cap) != networkCapabilities.hasCapability(cap) }
                        // Example: if both WIFI and CELLULAR are in transports, cached WIFI and
                        // new CELLULAR differ for both, so changed is true even when every listed
                        // capability matches.
                        changed = changed || ConnectionStatusProvider.transports.any { transport ->
                            lastCaps.hasTransport(
                                transport
                            ) != networkCapabilities.hasTransport(transport)
                        }
                    }

                    if (changed) {
                        // The cache is updated first, so the derived status reflects the new
                        // capabilities.
                        provider.updateCache(networkCapabilities)
                        val status = provider.getConnectionStatusFromCache()

                        provider.lock.withLock {
                            for (observer in provider.connectionStatusObservers) {
                                observer.onConnectionStatusChanged(status)
                            }
                        }
                    }

                    // Delegates receive every capability event for the tracked network, whether or
                    // not observers were notified.
                    ConnectionStatusProvider.childCallbacksLock.withLock {
                        for (delegate in ConnectionStatusProvider.childCallbacks) {
                            delegate.onCapabilitiesChanged(network, networkCapabilities)
                        }
                    }
                }
            }

            else -> super.onCapabilitiesChanged(network, networkCapabilities)
        }
    }

    override fun onLost(network: Network) {
        when (kind) {
            0 -> {
                WorkLogger.get().debug(WorkLogger.tagWithPrefix("NetworkRequestConstraintController"), "NetworkRequestConstraintController onLost callback")
                (target as (ConstraintsState) -> Unit).invoke(ConstraintsState.ConstraintsNotMet(7))
            }
            1 -> {
                val tracker = target as ConnectionStateTracker
                WorkLogger.get().debug(ConnectionStateTracker.TAG, "Network connection lost")
                // Kind 1 publishes an all-false state directly, without querying the network.
                tracker.setState(ConnectionState(false, false, false, false, false))
            }
            2 -> {
                val activity = target as SecureBaseActivity
                activity.runOnUiThread(ConnectivityUiRunnable(activity, 1))
            }
            3 -> {
                val runnable = NetworkStatusRunnable(this, false, 0)
                Util.postOnUiThread(runnable)
            }
            5 -> {
                val provider = target as ConnectionStatusProvider
                // A loss of any network other than currentNetwork is ignored, so the cache
                // survives losing a secondary network.
                if (network == provider.currentNetwork) {
                    // resetCacheState nulls currentNetwork, so a repeated onLost for the same
                    // network no longer matches.
                    resetCacheState()
                    ConnectionStatusProvider.childCallbacksLock.withLock {
                        for (delegate in ConnectionStatusProvider.childCallbacks) {
                            delegate.onLost(network)
                        }
                    }
                }
            }

            else -> super.onLost(network)
        }
    }

    override fun onUnavailable() {
        when (kind) {
            5 -> {
                // No Network is passed here, so the cache is reset without the network check that
                // onLost makes.
                resetCacheState()
                ConnectionStatusProvider.childCallbacksLock.withLock {
                    for (delegate in ConnectionStatusProvider.childCallbacks) {
                        delegate.onUnavailable()
                    }
                }
            }

            else -> super.onUnavailable()
        }
    }

    // Runs [block] while the lock is held; the lock is closed also when [block] throws.
    private inline fun AutoClosableReentrantLock.withLock(block: () -> Unit) {
        // If block throws, close is still attempted, any failure from close is attached as
        // suppressed, and the original exception is rethrown.
        acquire()
        try {
            block()
        } catch (e: Throwable) {
            try {
                close()
            } catch (e1: Throwable) {
                e.addSuppressed(e1)
            }
            throw e
        }
        // On the normal path close sits outside the try, so an exception from it propagates
        // directly.
        close()
    }

    companion object {
        @JvmField
        val DEFAULT_KIND: Int = 0
    }
}
