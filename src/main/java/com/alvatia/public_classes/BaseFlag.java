/*
 * An abstract flag with a fixed name and store: subclasses supply the default, parse stored text,
 * cast values and keep a cached value.
 */
package com.alvatia.public_classes;

/** A named flag whose values come from a FlagStore. */
public abstract class BaseFlag {
    public final String name;
    public final FlagStore store;

    public BaseFlag(String name, FlagStore store) {
        this.name = name;
        this.store = store;
    }

    public abstract Object getDefault();

    public abstract Object parse(String value);

    public abstract Object cast(Object value);

    public abstract Object getCached();

    public abstract void setCached(Object value);
}
