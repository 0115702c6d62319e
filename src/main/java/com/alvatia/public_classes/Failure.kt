/*
 * Wraps a Throwable in a serializable value; two wrappers are equal exactly when their wrapped
 * exceptions compare equal.
 */
package com.alvatia.public_classes

import java.io.Serializable

public class Failure(public val exception: Throwable) : Serializable {

    public override fun equals(other: Any?): Boolean = other is Failure && exception == other.exception

    public override fun hashCode(): Int = exception.hashCode()

    public override fun toString(): String = "Failure($exception)"
}
