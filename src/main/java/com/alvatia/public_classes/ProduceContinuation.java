/*
 * Continuation that resumes ResultProducer.produce with itself after storing the result and
 * setting the top bit of label.
 */
package com.alvatia.public_classes;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ProduceContinuation extends ContinuationImpl {
  public Object result;
  public int label;
  public final ResultProducer owner;

  public ProduceContinuation(ResultProducer producer, Continuation completion) {
    super(completion);
    this.owner = producer;
  }

  @Override
  public final Object invokeSuspend(Object result) {
    this.result = result;
    this.label |= Integer.MIN_VALUE;
    Object produced = ResultProducer.produce(this.owner, this);
    // The suspension marker passes through unchanged so the caller suspends too; any finished
    // result is wrapped in a Value.
    return produced == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? produced : new Value(produced);
  }
}
