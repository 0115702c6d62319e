/*
 * Continuation for IngestionSender.sendIntelligenceData. Its public fields let the suspending call
 * keep a tag, value, SdkInstance, request, response and index. When resumed, it records the
 * result, sets bit 31 of stateFlags and calls sendIntelligenceData again with itself.
 */
package com.alvatia.public_classes;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation for parsing configuration.
 */
public final class ParsingContinuation extends ContinuationImpl {

    public String tag;
    public Object value;
    public final IngestionSender owner;
    public SdkInstance context;
    public ConfigRequest request;
    public BehaviouralResponse response;
    public Object result;
    public int stateFlags;
    public int index;

    public ParsingContinuation(final IngestionSender owner, final ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        stateFlags |= 0x80000000;
        // The other arguments are passed as null or 0; only this continuation carries state into
        // the call.
        return owner.sendIntelligenceData(null, null, null, 0, null, this);
    }
}
