package com.alvatia.public_classes;

public final class NoOpCollector
implements FlowCollector2 {
    public static final NoOpCollector INSTANCE = new NoOpCollector();

    /**
     * Discards every value and returns UnitValue.INSTANCE without suspending.
     */
    @Override
    public final Object emit(Object object, ContinuationRef continuation) {
        return UnitValue.INSTANCE;
    }
}
