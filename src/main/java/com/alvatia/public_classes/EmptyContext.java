package com.alvatia.public_classes;

/**
 * A singleton element that serves as its own key, since getKey returns this. fold applies the
 * operation once, with this element.
 */
public final class EmptyContext implements aa0, ba0 {
    public static final EmptyContext INSTANCE = new EmptyContext();

    @Override
    public final Object fold(Object initial, b21 operation) {
        return operation.invoke(initial, this);
    }

    @Override
    public final aa0 get(ba0 key) {
        return td4.g(this, key);
    }

    @Override
    public final ba0 getKey() {
        return this;
    }

    @Override
    public final ca0 minusKey(ba0 context) {
        return td4.l(this, context);
    }

    @Override
    public final ca0 plus(ca0 bVar) {
        return td4.o(this, bVar);
    }
}
