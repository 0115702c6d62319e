/*
 * Declares positional read access: a size and the element at an index.
 */
package com.alvatia.public_classes

interface IndexedList {
    fun size(): Int

    fun get(index: Int): Any?
}
