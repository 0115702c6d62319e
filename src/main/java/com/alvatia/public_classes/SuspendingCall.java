/*
 * Coroutine continuation for ProcessKiller.execute. On resumption it stores the result, sets the
 * sign bit of label so execute can tell a resumed call from a first call, and re-enters
 * execute(false, this) with itself as the continuation.
 */
package com.alvatia.public_classes;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendingCall
extends ContinuationImpl {
    public ProcessKiller spare;
    public Object result;
    public int label;
    public final ProcessKiller owner;

    public SuspendingCall(ProcessKiller processKiller, Continuation continuation) {
        super(continuation);
        this.owner = processKiller;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        this.label |= Integer.MIN_VALUE;
        return this.owner.execute(false, this);
    }
}
