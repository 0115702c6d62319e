package com.alvatia.public_classes

import kotlinx.coroutines.channels.ProducerScope

/** A tracker listener of a constraint flow: every state it is given goes to the flow's scope. */
class ConnectivityObserver(val monitor: NetworkMonitor, val scope: ProducerScope<Any?>) {
    fun onConstraintChanged(state: Any?) {
        scope.trySend(state)
    }
}
