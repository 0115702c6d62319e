package com.alvatia.public_classes

import java.util.concurrent.TimeUnit

/**
 * Holds the watchdog's shared state as a binary min-heap of nodes, with a single daemon thread
 * draining it.
 */
object TimeoutScheduler {
    @JvmStatic
    fun schedule(timeout: TimeoutScheduler, queue: WatchdogTimeout) {
        // The first schedule call creates the idle sentinel and starts the one watchdog thread;
        // the thread is a daemon so it never keeps the process alive.
        if (WatchdogTimeout.idleSentinel == null) {
            WatchdogTimeout.idleSentinel = WatchdogTimeout()
            WatchdogThread("Okio Watchdog").apply { isDaemon = true }.start()
        }

        queue.setTimeoutAt()
        val queueHeap = WatchdogTimeout.queue
        // The heap is 1-based, so the new size is the new node's slot. When it reaches the array
        // length, the array doubles: size 7 in an 8-slot array gives c = 8 and a 16-slot array.
        val c = ++queueHeap.size
        val oldData = queueHeap.elements
        if (c == oldData.size) {
            // copy old array data to new doubled in capacity
            val resizeArr = arrayOfNulls<WatchdogTimeout>(2 * c)
            oldData.copyInto(resizeArr)
            queueHeap.elements = resizeArr
        }
        queueHeap.insertAt(queue, c)
        // The waiter sleeps until the head's deadline, so it only needs waking when the new node
        // became the head.
        if (queue.index == 1) { // the node is now at the head of the queue
            WatchdogTimeout.condition.signal()
        }
    }

    @JvmStatic
    @Throws(InterruptedException::class)
    fun takeNext(): WatchdogTimeout? {
        // Get the next eligible node.
        val node = WatchdogTimeout.queue.elements[1]
        // The queue is empty. Wait until either something is enqueued or the idle timeout elapses.
        if (node == null) {
            val startNanos = System.nanoTime()
            WatchdogTimeout.condition.await(WatchdogTimeout.IDLE_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
            // The sentinel is returned only if the queue is still empty after a full idle period;
            // a null result tells the caller to loop and look again.
            return if (WatchdogTimeout.queue.elements[1] == null && System.nanoTime() - startNanos >= WatchdogTimeout.IDLE_TIMEOUT_NANOS) {
                WatchdogTimeout.idleSentinel // The idle timeout elapsed.
            } else null // The situation has changed.
        }
        val waitNanos = node.remainingNanos(System.nanoTime())

        // The head of the queue hasn't timed out yet. Await that.
        if (waitNanos > 0) {
            // Returning null after the wait makes the caller re-read the head, which may have
            // changed meanwhile.
            WatchdogTimeout.condition.await(waitNanos, TimeUnit.NANOSECONDS)
            return null
        }
        // The head of the queue has timed out. Remove it.
        WatchdogTimeout.queue.remove(node)

        node.state = 2 // marks the node as timed out
        return node
    }
}
