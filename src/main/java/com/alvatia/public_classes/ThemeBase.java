/*
 * Abstract subclass of UnsafeTarget that adds only the constant DEFAULT_STATE, whose value is 0.
 */
package com.alvatia.public_classes;

public abstract class ThemeBase extends UnsafeTarget {
    public static final int DEFAULT_STATE = 0;
}
