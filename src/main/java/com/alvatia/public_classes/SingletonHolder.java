/*
 * Guava Supplier around one SingletonValue created with each holder; get returns that same object
 * every time, and INSTANCE is the shared holder.
 */
package com.alvatia.public_classes;

import com.google.common.base.Supplier;
import com.google.common.base.Suppliers;

public final class SingletonHolder implements Supplier {
    public static final SingletonHolder INSTANCE = new SingletonHolder();
    public final Supplier provider = Suppliers.ofInstance(new SingletonValue());

    @Override
    public final Object get(){
        return (SingletonValue) this.provider.get();
    }
}
