/*
 * Supplies a coroutine context element whose key is fixed once, at construction. Subclasses only
 * add their own data. Lookups and combination follow the standard Element behaviour, and fold
 * treats the element as a one-item context.
 */
package com.alvatia.public_classes;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.CoroutineContext.Element;
import kotlin.coroutines.CoroutineContext.Key;
import kotlin.jvm.functions.Function2;

/**
 * Context element with a fixed key; plus, get and minusKey all delegate to the Element defaults.
 */
public abstract class AbstractContextElement implements Element {
  public final Key key;

  public AbstractContextElement(Key key) {
    this.key = key;
  }

  @Override
  public final Key getKey() {
    return key;
  }

  @Override
  public final CoroutineContext plus(CoroutineContext context) {
    return Element.DefaultImpls.plus(this, context);
  }

  @Override
  public Element get(Key key) {
    return Element.DefaultImpls.get(this, key);
  }

  @Override
  public CoroutineContext minusKey(Key key) {
    return Element.DefaultImpls.minusKey(this, key);
  }

  /**
   * A single element is folded by applying the operation once, to the initial value and this
   * element.
   */
  @Override
  public final Object fold(Object initial, Function2 operation) {
    return operation.invoke(initial, this);
  }
}
