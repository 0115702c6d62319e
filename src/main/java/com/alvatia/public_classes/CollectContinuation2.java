/*
 * Continuation that holds the state of a suspended collect call on source: the resumed result, a
 * label and saved locals.
 */
package com.alvatia.public_classes;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class CollectContinuation2 extends ContinuationImpl {
    public Object result;
    public int label;
    public Flow flow;
    public FlowCollector collector;
    public Throwable exception;
    public long savedIndex;
    public final Flow source;

    public CollectContinuation2(Flow source, Continuation continuation) {
        super(continuation);
        this.source = source;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the top bit of label before re-entering source.collect with this object as the
        // continuation and a null collector.
        this.label |= Integer.MIN_VALUE;
        return this.source.collect(null, this);
    }
}
