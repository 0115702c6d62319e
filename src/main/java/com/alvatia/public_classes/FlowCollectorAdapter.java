/*
 * Adapts a two-argument Kotlin function to FlowCollector. emit forwards the value and
 * continuation, passes on COROUTINE_SUSPENDED when the action suspends, and otherwise returns Unit
 * whatever the action returned.
 */
package com.alvatia.public_classes;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.flow.FlowCollector;

public final class FlowCollectorAdapter implements FlowCollector {
    public final Function2 action;

    public FlowCollectorAdapter(Function2 action) { this.action = action; }

    @Override
    public final Object emit(Object value, Continuation continuation) {
        Object result = action.invoke(value, continuation);
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
