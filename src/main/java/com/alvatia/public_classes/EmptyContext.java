/*
 * Singleton coroutine context element that serves as its own key, so a lookup by INSTANCE finds
 * it. fold calls operation once with initial and this. get, minusKey and plus use the standard
 * Element defaults, so minusKey(INSTANCE) yields the empty context and any other key leaves this
 * unchanged.
 */
package com.alvatia.public_classes;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

public final class EmptyContext implements CoroutineContext.Element, CoroutineContext.Key {
    public static final EmptyContext INSTANCE = new EmptyContext();

    @Override
    public final Object fold(Object initial, Function2 operation) {
        return operation.invoke(initial, this);
    }

    @Override
    public final CoroutineContext.Element get(CoroutineContext.Key key) {
        return CoroutineContext.Element.DefaultImpls.get(this, key);
    }

    @Override
    public final CoroutineContext.Key getKey() {
        return this;
    }

    @Override
    public final CoroutineContext minusKey(CoroutineContext.Key context) {
        return CoroutineContext.Element.DefaultImpls.minusKey(this, context);
    }

    @Override
    public final CoroutineContext plus(CoroutineContext bVar) {
        return CoroutineContext.Element.DefaultImpls.plus(this, bVar);
    }
}
