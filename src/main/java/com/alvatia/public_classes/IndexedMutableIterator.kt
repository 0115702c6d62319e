/*
 * Walks an ObjectArraySet's elements array by position and removes the element last returned
 * through the set's removeAt.
 */
package com.alvatia.public_classes

class IndexedMutableIterator<E>(private val set: ObjectArraySet<E>) : MutableIterator<E> {
    /**
     * size is read once at creation; remove lowers it so hasNext stays in step with the shrinking
     * set.
     */
    private var size = set.count
    private var index = 0
    private var canRemove = false

    override fun hasNext(): Boolean = index < size

    @Suppress("UNCHECKED_CAST")
    override fun next(): E {
        if (!hasNext()) throw NoSuchElementException()
        val element = set.elements[index++] as E
        canRemove = true
        return element
    }

    override fun remove() {
        check(canRemove) { "Call next() before removing an element." }
        // Stepping index back makes the next call read the same slot again. A second remove throws
        // until next runs.
        index--
        size--
        canRemove = false
        set.removeAt(index)
    }
}
