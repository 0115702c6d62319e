/*
 * Completes with a failure only if no value is set yet; a later call returns false and changes
 * nothing.
 */
package com.alvatia.public_classes;

public final class FailureSettableFuture extends SettableFutureBase {
  public final boolean setFailure(Throwable throwable) {
    FailureHolder failureHolder = new FailureHolder(throwable);
    if (!UPDATER.compareAndSet(this, null, failureHolder)) {
      return false;
    }
    SettableFutureBase.complete(this);
    return true;
  }
}
