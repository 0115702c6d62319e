package com.alvatia.public_classes;

public final class CollectContinuation extends ContinuationImpl {
    public Object savedState;
    public int label;
    public Object result;
    public FlowCollector2 savedCollector;
    public final TransformingFlow flow;

    public CollectContinuation(TransformingFlow transformingFlow, Continuation continuation) {
        super(continuation);
        this.flow = transformingFlow;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.result = value;
        // Setting the sign bit marks this as a resumption, so collect continues from the saved
        // label instead of starting over.
        this.label |= Integer.MIN_VALUE;
        return this.flow.collect(null, this);
    }
}
