/*
 * A coroutine context element that carries a name string. All instances share one Key, so a
 * context holds at most one of them, and two instances are equal when their names match.
 */
package com.alvatia.public_classes

import kotlin.coroutines.CoroutineContext

public class CoroutineName(public val name: String) :
    AbstractContextElement(Key) {

    public companion object {
        @JvmField
        public val Key: CoroutineContext.Key<CoroutineName> = object : CoroutineContext.Key<CoroutineName> {}
    }

    public override fun equals(other: Any?): Boolean =
        this === other || (other is CoroutineName && name == other.name)

    public override fun hashCode(): Int = name.hashCode()

    public override fun toString(): String = "CoroutineName($name)"
}
