package com.alvatia.public_classes;

/**
 * One shared instance, with its value held through a LazyValue.
 */
public final class SingletonHolder implements ValueSupplier {
    public static final SingletonHolder INSTANCE = new SingletonHolder();
    public final LazyValue provider = new LazyValue(new SingletonValue());

    @Override
    public final Object get(){
        return (SingletonValue) this.provider.delegate;
    }
}
