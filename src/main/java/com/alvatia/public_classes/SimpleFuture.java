package com.alvatia.public_classes;

/**
 * Concrete FutureNode that adds no behavior of its own.
 */
public final class SimpleFuture extends FutureNode {
}
