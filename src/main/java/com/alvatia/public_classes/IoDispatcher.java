package com.alvatia.public_classes;

public final class IoDispatcher extends TaskDispatcher {

    public static final IoDispatcher INSTANCE = new IoDispatcher();

    /**
     * @return the string {@code "Dispatchers.IO"}
     */
    @Override
    public final String toString() {
        return "Dispatchers.IO";
    }

    @Override
    public final TaskDispatcher limitedParallelism(int i) {
        ArrayCopy.checkParallelism(i);
        if (i >= SchedulerDefaults.maxPoolSize) {
            return this;
        }
        return super.limitedParallelism(i);
    }

    @Override
    public final void dispatch(ContinuationBase context, Runnable runnable) {
        CoroutineContextType.INSTANCE.scheduler.dispatchTask(runnable, true, false);
    }

    @Override
    public final void dispatchYield(ContinuationBase context, Runnable runnable) {
        CoroutineContextType.INSTANCE.scheduler.dispatchTask(runnable, true, true);
    }
}
