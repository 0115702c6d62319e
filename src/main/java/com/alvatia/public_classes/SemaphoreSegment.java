/*
 * Segment holding SemaphoreConfig.SIZE atomic slots and returning that size from l(). m() writes
 * SemaphoreConfig.EMPTY into the given slot and then calls n(). toString shows the id and hash
 * code.
 */
package com.alvatia.public_classes;

import java.util.concurrent.atomic.AtomicReferenceArray;
import kotlin.coroutines.CoroutineContext;

/**
 * Coroutine segment for semaphores.
 */
public final class SemaphoreSegment extends Segment {

    public final AtomicReferenceArray slots = new AtomicReferenceArray<>(SemaphoreConfig.SIZE);

    public SemaphoreSegment(final long id, final SemaphoreSegment prev, final int pointers) {
        super(id, prev, pointers);
    }

    @Override
    public final int l() {
        return SemaphoreConfig.SIZE;
    }

    @Override
    public final void m(int index, CoroutineContext context) {
        KeyVariant empty = SemaphoreConfig.EMPTY;
        // The slot is overwritten before n() is called.
        slots.set(index, empty);
        n();
    }

    @Override
    public final String toString() {
        return "SemaphoreSegment[id=" + id + ", hashCode=" + hashCode() + "]";
    }
}
