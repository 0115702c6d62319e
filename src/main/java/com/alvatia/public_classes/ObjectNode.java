package com.alvatia.public_classes;

/** A node (a waiter or listener) that CasHelper swaps into an UnsafeTarget's field. */
public abstract class ObjectNode {
}
