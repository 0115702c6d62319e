/*
 * Continuation for RemoteConfigManager.fetchConfigSuspend. When resumed, it stores the result,
 * sets bit 31 of stateFlags and calls fetchConfigSuspend again with itself as its only argument,
 * returning that call's result.
 */
package com.alvatia.public_classes;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation for resumable executor.
 */
public final class ResumableContinuation extends ContinuationImpl {

    public Object result;
    public int stateFlags;
    public final RemoteConfigManager owner;

    public ResumableContinuation(final RemoteConfigManager owner, final ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        stateFlags |= 0x80000000;
        return owner.fetchConfigSuspend(this);
    }
}
