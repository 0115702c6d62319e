/*
 * Coroutine state for ApiRepository.fetchInAppWebUrls. On resume it stores the result, sets the
 * sign bit of label, and re-enters that method with itself as the continuation.
 */
package com.alvatia.public_classes;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FetchInAppWebUrlsContinuation extends ContinuationImpl {
  public Object result;
  public int label;
  public final ApiRepository owner;

  public FetchInAppWebUrlsContinuation(ApiRepository repository, ContinuationImpl completion) {
    super(completion);
    this.owner = repository;
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    this.result = obj;
    this.label |= Integer.MIN_VALUE;
    return this.owner.fetchInAppWebUrls(null, this);
  }
}
