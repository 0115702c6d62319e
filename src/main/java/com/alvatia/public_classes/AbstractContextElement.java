package com.alvatia.public_classes;

/**
 * Context element with a fixed key; plus, get and minusKey all delegate to ResultUtils helpers.
 */
public abstract class AbstractContextElement implements ContextElement {
  public final CoroutineContextKey key;

  public AbstractContextElement(CoroutineContextKey key) {
    this.key = key;
  }

  @Override
  public final CoroutineContextKey getKey() {
    return key;
  }

  @Override
  public final ContinuationBase plus(ContinuationBase context) {
    return ResultUtils.plusContext(this, context);
  }

  @Override
  public ContextElement get(CoroutineContextKey key) {
    return ResultUtils.getElement(this, key);
  }

  @Override
  public ContinuationBase minusKey(CoroutineContextKey key) {
    return ResultUtils.minusKeyOf(this, key);
  }

  @Override
  public final Object fold(Object initial, SuspendFunction2 operation) {
    // Folding a single element applies the operation once, to the initial value and this element.
    return operation.invoke(initial, this);
  }
}
