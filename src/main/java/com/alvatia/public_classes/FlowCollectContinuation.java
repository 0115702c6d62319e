/*
 * Continuation for RouteRepository.handle. When resumed, it stores the result, sets bit 31 of
 * stateFlags and calls handle again with null arguments and itself, returning what that call
 * returns.
 */
package com.alvatia.public_classes;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation for flow collection.
 */
public final class FlowCollectContinuation extends ContinuationImpl {

    public Object savedFirst;
    public Object savedSecond;
    public Object result;
    public int stateFlags;
    public final RouteRepository owner;

    public FlowCollectContinuation(final RouteRepository owner, final ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        // Setting bit 31 (0x80000000) makes stateFlags negative while leaving its lower bits
        // unchanged.
        stateFlags |= 0x80000000;
        return RouteRepository.handle(owner, null, null, this);
    }
}
