package com.alvatia.public_classes;

/** The object whose fields CasHelper swaps through Unsafe; ThemeBase is one. */
public abstract class UnsafeTarget {
}
