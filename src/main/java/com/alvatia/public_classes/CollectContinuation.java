/*
 * Holds the saved state of a suspended TransformingFlow.collect call, so that resuming re-enters
 * collect through this object.
 */
package com.alvatia.public_classes;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.flow.FlowCollector;

public final class CollectContinuation extends ContinuationImpl {
    public Object savedState;
    public int label;
    public Object result;
    public FlowCollector savedCollector;
    public final TransformingFlow flow;

    public CollectContinuation(TransformingFlow transformingFlow, Continuation continuation) {
        super(continuation);
        this.flow = transformingFlow;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.result = value;
        // Sets the sign bit on label before re-entering collect, which gets null as its collector
        // and this object as the continuation that holds the saved values.
        this.label |= Integer.MIN_VALUE;
        return this.flow.collect(null, this);
    }
}
