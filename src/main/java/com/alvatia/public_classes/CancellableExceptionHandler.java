/*
 * Coroutine base whose job-exception hook hands the throwable to handleException and returns that
 * result; construction passes both contexts straight to the base class.
 */
package com.alvatia.public_classes;

import kotlin.coroutines.CoroutineContext;

public final class CancellableExceptionHandler extends CoroutineBase {
    @Override
    public final boolean handleJobException(Throwable th) {
        return handleException(th);
    }

    public CancellableExceptionHandler(ParentContext parentContext, CoroutineContext continuationBase) {
        super(parentContext, continuationBase);
    }
}
