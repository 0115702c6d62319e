/*
 * A single shared flow collector that takes every emitted value and drops it, so a flow collected
 * with it runs its upstream code but keeps no output.
 */
package com.alvatia.public_classes;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

public final class NoOpCollector
implements FlowCollector {
    public static final NoOpCollector INSTANCE = new NoOpCollector();

    /**
     * Discards every value and returns Unit.INSTANCE without suspending.
     */
    @Override
    public final Object emit(Object object, Continuation continuation) {
        return Unit.INSTANCE;
    }
}
