/*
 * Recovery step for a failed input future whose function returns another future. applyTransform
 * feeds the function the failure cause, and storeResult passes the returned future to setResult.
 */
package com.alvatia.public_classes;

import com.google.common.util.concurrent.ListenableFuture;

import java.io.IOException;
import java.util.concurrent.ExecutionException;

/** Future that recovers from a failure with a future produced by an {@link AsyncRecoveryFunction}. */
public final class AsyncTransformFuture extends TransformFutureBase {

  public AsyncTransformFuture(ListenableFuture inputFuture, Class exceptionType, Object function) {
    super(inputFuture, exceptionType, function);
  }

  @Override
  public final void storeResult(Object result) {
    setResult((ListenableFuture) result);
  }

  @Override
  public final Object applyTransform(Object function, Throwable cause) throws IOException, ExecutionException {
    // Throws ClassCastException unless the function given to the constructor is an
    // AsyncRecoveryFunction.
    AsyncRecoveryFunction recoveryFunction = (AsyncRecoveryFunction) function;
    ListenableFuture next = recoveryFunction.apply(cause);
    // Rejects a null return before it can reach storeResult.
    Checks.checkNotNull(
        next,
        "AsyncFunction.apply returned null instead of a Future. "
            + "Did you mean to return immediateFuture(null)? %s",
        recoveryFunction);
    return next;
  }
}
