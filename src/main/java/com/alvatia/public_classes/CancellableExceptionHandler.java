package com.alvatia.public_classes;

public final class CancellableExceptionHandler extends CoroutineBase {
    @Override
    public final boolean handleJobException(Throwable th) {
        return handleException(th);
    }

    public CancellableExceptionHandler(ParentContext parentContext, ContinuationBase continuationBase) {
        super(parentContext, continuationBase);
    }
}
