/*
 * Continuation frame for a ResultProducer suspend step. On resumption it stores the result, sets
 * the sign bit of label, and enters ResultProducer.continueWith again with itself as the frame.
 */
package com.alvatia.public_classes;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendContinuation2 extends ContinuationImpl {
    public Object result;
    public int label;
    public final ResultProducer owner;

    public SuspendContinuation2(ResultProducer resultProducer, ContinuationImpl continuationFrame) {
        super(continuationFrame);
        this.owner = resultProducer;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // ORing in Integer.MIN_VALUE sets only the sign bit and keeps the lower bits, so a label
        // of 2 becomes 0x80000002.
        this.label |= Integer.MIN_VALUE;
        return ResultProducer.continueWith(this.owner, this);
    }
}
