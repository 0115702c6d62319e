/*
 * A FlagStore that builds BooleanFlags tied to itself. DEFAULT is one shared instance, and each
 * call makes a new flag.
 */
package com.alvatia.public_classes;

/** Makes the flags of one store. */
public final class FlagRegistry implements FlagStore {
    public static final FlagRegistry DEFAULT = new FlagRegistry();

    public final BooleanFlag booleanFlag(String name, boolean defaultValue) {
        return new BooleanFlag(name, this, defaultValue);
    }
}
