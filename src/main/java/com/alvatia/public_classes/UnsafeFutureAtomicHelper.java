/*
 * Implements a future's atomic field updates with a monitor lock on each FutureNode instead of
 * hardware compare-and-swap. Each cas method swaps one field only while it still holds the
 * expected reference, and returns false without writing otherwise. putNext and putThread are plain
 * writes taken without the lock.
 */
package com.alvatia.public_classes;

public final class UnsafeFutureAtomicHelper extends AtomicHelper {
    @Override
    public final boolean casListeners(FutureNode futureNode, ListenerNode2 expect, ListenerNode2 update) {
        synchronized (futureNode) {
            // Comparison is by reference, so an equal but distinct object fails the swap and
            // leaves the field unchanged.
            if (futureNode.listeners != expect) {
                return false;
            }
            futureNode.listeners = update;
            return true;
        }
    }

    @Override
    public final boolean casValue(FutureNode futureNode, Object expect, Object update) {
        synchronized (futureNode) {
            if (futureNode.value != expect) {
                return false;
            }
            futureNode.value = update;
            return true;
        }
    }

    @Override
    public final boolean casWaiters(FutureNode futureNode, WaiterNode expect, WaiterNode update) {
        synchronized (futureNode) {
            if (futureNode.waiters != expect) {
                return false;
            }
            futureNode.waiters = update;
            return true;
        }
    }

    @Override
    public final void putNext(WaiterNode waiterNode, WaiterNode next) {
        // No lock is taken here, unlike the cas methods.
        waiterNode.next = next;
    }

    @Override
    public final void putThread(WaiterNode waiterNode, Thread thread) {
        waiterNode.thread = thread;
    }
}
