package com.alvatia.public_classes;

public final class ProduceContinuation extends n90 {
  public Object result;
  public int label;
  public final ResultProducer owner;

  public ProduceContinuation(ResultProducer producer, n90 completion) {
    super(completion);
    this.owner = producer;
  }

  @Override
  public final Object invokeSuspend(Object result) {
    this.result = result;
    this.label |= Integer.MIN_VALUE;
    Object produced = ResultProducer.produce(this.owner, this);
    // The suspended marker passes through unchanged. Any other result is wrapped in Value, so
    // callers can tell the two apart.
    return produced == CoroutineState.COROUTINE_SUSPENDED ? produced : new Value(produced);
  }
}
