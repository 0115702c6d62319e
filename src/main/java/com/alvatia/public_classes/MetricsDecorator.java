/*
 * Captures DisplayConfig.instance once, when each decorator is constructed.
 */
package com.alvatia.public_classes;

/** Hands the density helper to the metrics calculators. */
public final class MetricsDecorator {
    public final DisplayConfig helper = DisplayConfig.instance;
}
