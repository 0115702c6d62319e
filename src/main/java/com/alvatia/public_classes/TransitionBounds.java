/*
 * Enum of four constants with no fields or methods.
 */
package com.alvatia.public_classes;

public enum TransitionBounds {
    NONE,
    START,
    END,
    BOTH
}
