package com.alvatia.public_classes;

public final class SuspendingCall
extends ContinuationBase {
    public ProcessKiller spare;
    public Object result;
    public int label;
    public final ProcessKiller owner;

    public SuspendingCall(ProcessKiller processKiller, ContinuationRef continuation) {
        super(continuation);
        this.owner = processKiller;
    }

    /**
     * Setting the sign bit of label marks this continuation as resumed before owner.execute runs
     * it again.
     */
    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        this.label |= Integer.MIN_VALUE;
        return this.owner.execute(false, this);
    }
}
