/*
 * Serves as a Guava Supplier that returns the same MeasurementFlags object on every get. Each
 * SingletonSupplier builds its own object once through Suppliers.ofInstance, and INSTANCE is one
 * shared supplier created at class load.
 */
package com.alvatia.public_classes;

import com.google.common.base.Suppliers;
import com.google.common.base.Supplier;

public final class SingletonSupplier implements Supplier
{

    public static final SingletonSupplier INSTANCE;

    static

    {
        INSTANCE = new SingletonSupplier();
    }

    public final Supplier holder;

    public SingletonSupplier()
    {
        this.holder = Suppliers.ofInstance(new MeasurementFlags());
    }

    @Override
    public final Object get()
    {
        // The cast only checks the type; the same object is handed out on every call.
        return (MeasurementFlags) this.holder.get();
    }

}
