package com.alvatia.public_classes;

public final class SingletonSupplier implements ValueSupplier
{

    public static final SingletonSupplier INSTANCE;

    static

    {
        INSTANCE = new SingletonSupplier();
    }

    public final InstanceHolder holder;

    public SingletonSupplier()
    {
        this.holder = new InstanceHolder(new MeasurementFlags());
    }

    @Override
    public final Object get()
    {
        return (MeasurementFlags) this.holder.value;
    }

}
