/*
 * A chain is walked by calling next() repeatedly until it returns null.
 */
package com.alvatia.public_classes

/** A node of a singly linked chain; next() is null at the end. */
interface ChainNode {
    fun next(): ChainNode?
}
