package com.alvatia.public_classes

/**
 * Adds no members. It only gives a List a distinct type name.
 */
public interface ReadOnlyList<T> : List<T>{
}
