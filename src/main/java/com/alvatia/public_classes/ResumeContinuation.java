/*
 * A Kotlin continuation for ResourceRunner.runSuspending, with fields for the suspended call's
 * saved values and its label. On resumption it records the resumed value in data and re-enters
 * owner.runSuspending with a null first argument and itself.
 */
package com.alvatia.public_classes;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResumeContinuation extends ContinuationImpl {
    public Object data;

    public AutoCloseable closeable;

    public Object result;

    public Object state;

    public final ResourceRunner owner;

    public int label;

    public ResumeContinuation (ResourceRunner owner, ContinuationImpl continuation) {

        super(continuation);

        this.owner = owner;
    }


    @Override
    public final Object invokeSuspend ( Object obj ) {

        this.data = obj;
        // Marks the continuation as resumed before re-entering the suspending call
        this.label |= Integer.MIN_VALUE;
        return this.owner.runSuspending(null, this);
    }

}
