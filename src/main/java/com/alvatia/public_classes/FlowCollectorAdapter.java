package com.alvatia.public_classes;

public final class FlowCollectorAdapter implements FlowCollector {
    public final EmitHandler action;

    public FlowCollectorAdapter(LambdaEmitHandler action) { this.action = action; }

    @Override
    public final Object emit(Object value, Continuation continuation) {
        Object result = action.handle(continuation, value);
        if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
