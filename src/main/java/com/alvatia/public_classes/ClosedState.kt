/*
 * A terminal sealed state holding an optional failure cause; two instances are equal exactly when
 * their causes are equal, including both null.
 */
package com.alvatia.public_classes

internal class ClosedState(public val cause: Throwable?) : SealedState() {
    override fun equals(other: Any?): Boolean =
        other is ClosedState && other.cause == cause

    override fun hashCode(): Int = cause.hashCode()

    override fun toString(): String = "Closed($cause)"
}
