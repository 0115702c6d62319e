/*
 * A continuation frame for a suspending call into SuspendRunner.invokeAll. On resume it stores the
 * result, sets the sign bit in stateFlags, and re-enters invokeAll with this frame.
 */
package com.alvatia.public_classes;

import java.io.Serializable;
import java.util.Iterator;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendedIteration extends ContinuationImpl {

    public Object result;

    public int stateFlags;

    public Serializable source;

    public Iterator iterator;

    public SuspendedIteration(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.stateFlags |= Integer.MIN_VALUE;
        return SuspendRunner.invokeAll(null, null, this);
    }
}
