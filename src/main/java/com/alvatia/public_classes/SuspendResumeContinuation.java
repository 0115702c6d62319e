/*
 * Resumption frame for SdkInstance.awaitSessionStart. Each resume stores the value in result and
 * calls awaitSessionStart again with this frame.
 */
package com.alvatia.public_classes;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendResumeContinuation extends ContinuationImpl {
  public final SdkInstance coroutine;
  public Object result;
  public int resumeState;

  public SuspendResumeContinuation(SdkInstance sdkInstance, ContinuationImpl continuationFrame) {
    super(continuationFrame);
    this.coroutine = sdkInstance;
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    this.result = obj;
    // Setting the sign bit keeps the low bits, so state 1 becomes Integer.MIN_VALUE + 1.
    this.resumeState |= Integer.MIN_VALUE;
    return SdkInstance.awaitSessionStart(this.coroutine, this);
  }
}
