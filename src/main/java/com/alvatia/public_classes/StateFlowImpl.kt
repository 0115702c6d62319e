/*
 * Holds a single current value that coroutines can read, replace or collect as it changes. Each
 * collector owns a slot whose state tells whether an update is waiting or the collector is
 * suspended. setValue, emit and compareAndSet all go through updateState, which swaps the value
 * under the object lock and then wakes the slots outside it. An odd version marks the notifying
 * phase, so only one updater walks the slots while later updates just advance the counter. Null is
 * stored as StateFlowSymbols.NULL and unwrapped by getValue and collect.
 */
package com.alvatia.public_classes

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.resume

/**
 * Slot states: null means the slot is free, [SlotStates.NONE] idle, [SlotStates.PENDING]
 * an update waiting to be collected, anything else a suspended collector.
 */
class StateFlowImpl(initialState: Any?) : AbstractSharedFlow<StateFlowSlot>(), MutableStateFlow, DataFlow, NodeFactory {

    @Volatile
    private var `_state$volatile`: Any? = initialState

    /** Update counter; odd while an update is notifying the slots. */
    @JvmField
    var version = 0

    override fun forkAt(context: CoroutineContext, capacity: Int, onBufferOverflow: BufferOverflowMode): DataFlow {
        // For these capacity and overflow combinations the flow is returned unchanged; every other
        // combination is wrapped in a ChannelFlowOperator.
        if ((capacity in 0..1 || capacity == -2) && onBufferOverflow == BufferOverflowMode.DROP_OLDEST ||
            (capacity == 0 || capacity == -3) && onBufferOverflow == BufferOverflowMode.SUSPEND
        ) {
            return this
        }
        return ChannelFlowOperator(this, context, capacity, onBufferOverflow, 1)
    }

    override fun createSlot(): StateFlowSlot {
        return StateFlowSlot()
    }

    override fun createSlotArray(): Array<StateFlowSlot?> {
        // A new slot array starts with room for two collectors.
        return arrayOfNulls(2)
    }

    override suspend fun collect(collector: FlowCollector) {
        val slot = allocateSlot()
        try {
            val job = coroutineContext[MultiRoleHelper.JobKey] as ContinuationLike?
            var oldState: Any? = null
            while (true) {
                val newState = STATE.get(this)
                // Cancellation is checked on every loop turn, so a cancelled collector stops even
                // while values keep changing.
                if (job != null && !job.isActive()) {
                    throw job.getCancellationCause()
                }
                // oldState is null before the first emission, so the first value read is always
                // emitted; after that, only a value unequal to the last emitted one is.
                if (oldState == null || oldState != newState) {
                    collector.emit(if (newState === StateFlowSymbols.NULL) null else newState)
                    oldState = newState
                }
                // An update that arrived meanwhile is taken at once, otherwise wait for the next one.
                val slotState = slot.state
                if (slotState.getAndSet(SlotStates.NONE)!! !== SlotStates.PENDING) {
                    suspendCoroutineUninterceptedOrReturn<Unit> { uCont ->
                        val waiter = CancellableWaiter<Unit>(1, uCont.intercepted())
                        waiter.initCancellability()
                        // If an updater turned NONE into PENDING after the getAndSet above, this
                        // CAS fails and the waiter resumes at once, so that update is not lost.
                        if (!slotState.compareAndSet(SlotStates.NONE, waiter)) {
                            waiter.resume(Unit)
                        }
                        waiter.getResult()
                    }
                }
            }
        } finally {
            // The slot is released even when collection ends through cancellation or an exception
            // from the collector.
            freeSlot(slot)
        }
    }

    override suspend fun emit(value: Any?) {
        setValue(value)
    }

    fun compareAndSet(expect: Any?, update: Any?): Boolean {
        val nullSymbol = StateFlowSymbols.NULL
        // Nulls become the NULL symbol, so a null expectation is not taken as the unconditional
        // path that setValue uses.
        return updateState(expect ?: nullSymbol, update ?: nullSymbol)
    }

    fun setValue(value: Any?) {
        // A null expected state makes the update unconditional.
        updateState(null, value ?: StateFlowSymbols.NULL)
    }

    override fun getValue(): Any? {
        val state = STATE.get(this)
        return if (state === StateFlowSymbols.NULL) null else state
    }

    fun updateState(expectedState: Any?, newState: Any): Boolean {
        var curSequence: Int
        var curSlots: Array<StateFlowSlot?>?
        synchronized(this) {
            val oldState = STATE.get(this)
            if (expectedState != null && oldState != expectedState) {
                return false
            }
            // An equal value reports success without advancing the version or waking any
            // collector.
            if (oldState == newState) {
                return true
            }
            STATE.set(this, newState)
            val sequence = version
            if ((sequence and 1) != 0) {
                // Another update is notifying the slots and will pick this one up.
                version = sequence + 2
                return true
            }
            // An even version means no update is notifying, and making it odd claims that job for
            // this call.
            curSequence = sequence + 1
            version = curSequence
            curSlots = slots
        }
        while (true) {
            val slotsToWake = curSlots
            if (slotsToWake != null) {
                for (slot in slotsToWake) {
                    if (slot == null) {
                        continue
                    }
                    val slotState = slot.state
                    while (true) {
                        // A null state is a free slot, and PENDING already has an update queued.
                        val current = slotState.get() ?: break
                        if (current === SlotStates.PENDING) {
                            break
                        }
                        if (current === SlotStates.NONE) {
                            // An idle collector is marked PENDING and reads the new value on its
                            // next loop turn.
                            if (slotState.compareAndSet(current, SlotStates.PENDING)) {
                                break
                            }
                        } else if (slotState.compareAndSet(current, SlotStates.NONE)) {
                            @Suppress("UNCHECKED_CAST")
                            (current as CancellableWaiter<Unit>).resume(Unit)
                            break
                        }
                    }
                }
            }
            synchronized(this) {
                val sequence = version
                // Example: this call moved the version from 4 to 5, and two updates during the
                // walk made it 9; the check fails, the walk repeats with 9, and it ends by setting
                // 10.
                if (sequence == curSequence) {
                    version = curSequence + 1
                    return true
                }
                curSlots = slots
                curSequence = sequence
            }
        }
    }

    companion object {
        /**
         * The updater finds the volatile field by its JVM name, so this string must match that
         * field's name.
         */
        @JvmField
        val STATE: AtomicReferenceFieldUpdater<StateFlowImpl, Any> =
            AtomicReferenceFieldUpdater.newUpdater(StateFlowImpl::class.java, Any::class.java, "_state\$volatile")
    }
}
