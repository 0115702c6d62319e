/*
 * Coroutine continuation that resumes RouteRepository.c: invokeSuspend stores the incoming result,
 * sets the top bit of state and calls owner.c again with this object.
 */
package com.alvatia.public_classes;

import java.util.List;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendingContinuation extends ContinuationImpl {
    public List values;
    public final RouteRepository owner;
    public int index, count, state;
    public Object result;

    public SuspendingContinuation(final RouteRepository owner, final ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        // OR with Integer.MIN_VALUE sets only bit 31, so a state of 1 becomes 0x80000001 and the
        // low bits survive.
        this.state |= Integer.MIN_VALUE;
        return this.owner.c(0, 0, this);
    }
}
