/*
 * Delegates to another value flow, passing its values through unchanged but wrapping every
 * collector in CollectorWrapper before delegating collection.
 */
package com.alvatia.public_classes;

import kotlin.coroutines.Continuation;

public final class FlowDelegate implements ValueFlow {
    public final ValueFlow delegate;

    public FlowDelegate(ValueFlow valueFlow) {
        this.delegate = valueFlow;
    }

    @Override
    public final DataFlow getValues() {
        return this.delegate.getValues();
    }

    @Override
    public final Object collect(ValueCollector collector, Continuation continuation) {
        // Only the collector is wrapped; the continuation goes to the delegate as given.
        return this.delegate.collect(new CollectorWrapper(collector, null, 0), continuation);
    }
}
