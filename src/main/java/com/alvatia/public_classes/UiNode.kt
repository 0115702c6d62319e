/*
 * current() returns any value, null included, each time it is called.
 */
package com.alvatia.public_classes

/** A node whose current value MappingFunction kind 14 reads. */
interface UiNode {
    fun current(): Any?
}
