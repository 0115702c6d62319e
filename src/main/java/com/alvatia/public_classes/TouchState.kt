/*
 * Process-wide singleton that holds the state machine's mutable fields. Each field is volatile, so
 * a write on one thread is seen by readers on other threads, but a read followed by a write is not
 * atomic.
 */
package com.alvatia.public_classes

import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/** The behavioural state machine's state: idle or active, the last touch times and its session job. */
object TouchState {
    const val IDLE = 1
    const val ACTIVE = 2
    @JvmField @Volatile var state = IDLE
    @JvmField @Volatile var lastTouchTime = 0L
    @JvmField @Volatile var lastActiveTime = 0L
    @JvmField @Volatile var job: Job? = null
    /**
     * SupervisorJob keeps one failed child from cancelling the whole scope, so start can launch
     * again afterwards. Children run on Dispatchers.Default.
     */
    @JvmField val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default + CoroutineName("BehaviouralStateMachine"))

    /** Starts the session job again; it lasts until the machine is forced idle. */
    fun start() {
        job = scope.launch(block = TaskCoroutine(2, null, 6))
    }
}
