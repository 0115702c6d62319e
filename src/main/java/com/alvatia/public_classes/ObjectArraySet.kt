/*
 * Implements a mutable set over two parallel arrays: hashes holds each element's cached hash code,
 * and elements holds the element at the same index. The first count slots are in use.
 * HashTableOps.indexOf returns a non-negative slot for a present element, or the bitwise
 * complement of the slot to insert at. add, contains and remove all go through it, storing null
 * under hash 0. add grows the arrays and shifts the tail right to open a slot; removeAt shifts
 * left and may shrink. The three public fields are shared with HashTableOps, so any outside write
 * must keep them consistent.
 */
package com.alvatia.public_classes

import java.util.ConcurrentModificationException

class ObjectArraySet<E> : MutableSet<E> {
    @JvmField
    var hashes: IntArray = DefaultFactoryHelper.EMPTY_INTS
    @JvmField
    var elements: Array<Any?> = DefaultFactoryHelper.EMPTY_OBJECTS
    @JvmField
    var count = 0
    /**
     * A capacity of zero or less keeps the shared empty arrays; otherwise HashTableOps.allocArrays
     * sizes them.
     */
    constructor(capacity: Int) {
        if (capacity > 0) {
            HashTableOps.allocArrays(this, capacity)
        }
    }

    override val size: Int
        get() = count

    fun toArray(): Array<Any?> {
        return elements.copyOfRange(0, count)
    }

    /**
     * Reuses the caller's array when it fits; a smaller one is replaced by a new array of the same
     * component type and length count. A larger one gets null right after the last element, so a
     * 5-slot array with count 3 receives elements in 0..2 and null at 3.
     */
    fun <T> toArray(array: Array<T>): Array<T> {
        var result = array
        if (result.size < count) {
            result = java.lang.reflect.Array.newInstance(result.javaClass.componentType, count) as Array<T>
        } else if (result.size > count) {
            (result as Array<Any?>)[count] = null
        }
        elements.copyInto(result as Array<Any?>, 0, 0, count)
        return result
    }

    /**
     * index must lie in 0 until count; later entries shift left by one so the live slots stay
     * contiguous.
     */
    fun removeAt(index: Int): E {
        val originalCount = count
        val originalElements = elements

        val removed = originalElements[index]
        if (originalCount <= 1) {
            // removing the last element resets the set to the empty arrays
            clear()
            return removed as E
        }

        val newCount = originalCount - 1
        val originalHashes = this.hashes
        // Shrinks only when there are more than 8 slots and they are under a third full. With 30
        // slots and 9 entries, 9 < 10, so the new size is 9 + 4 = 13; with 18 slots and 5 entries
        // it becomes 8.
        if (originalHashes.size > 8 && originalCount < originalHashes.size / 3) {
            // shrink to 150% of the current count, at least 8
            val newSize = if (originalCount > 8) originalCount + (originalCount shr 1) else 8
            val newHashes = IntArray(newSize)
            hashes = newHashes
            elements = arrayOfNulls(newSize)

            // Copies the part before index and the part after it into the new arrays, skipping the
            // removed entry.
            if (index > 0) {
                originalHashes.copyInto(newHashes, endIndex = index)
                originalElements.copyInto(elements, endIndex = index)
            }
            if (index < newCount) {
                originalHashes.copyInto(hashes, index, index + 1, originalCount)
                originalElements.copyInto(elements, index, index + 1, originalCount)
            }
        } else {
            // Shifts in place, then nulls the freed last slot so the array no longer references
            // the removed element.
            if (index < newCount) {
                originalHashes.copyInto(originalHashes, index, index + 1, originalCount)
                originalElements.copyInto(originalElements, index, index + 1, originalCount)
            }
            elements[newCount] = null
        }
        // If count changed since the snapshot, this throws instead of committing the new count.
        if (originalCount != count) {
            throw ConcurrentModificationException()
        }
        count = newCount
        return removed as E
    }

    override fun add(element: E): Boolean {
        val originalSize: Int
        val hash: Int
        var index: Int

        // null always uses hash 0, matching contains and remove.
        if (element == null) {
            hash = 0
            originalSize = count
            index = HashTableOps.indexOf(this, null, 0)
        } else {
            hash = element.hashCode()
            originalSize = count
            index = HashTableOps.indexOf(this, element, hash)
        }
        // A present element leaves the set unchanged; otherwise the complement gives the insertion
        // slot, e.g. -3 becomes 2.
        if (index >= 0) return false
        index = index.inv()

        // Growth runs only when full: 0 or 3 entries grow to 4 slots, 4 to 8, 8 to 12, 12 to 18.
        if (originalSize >= hashes.size) {
            val n = when {
                originalSize >= 8 -> originalSize + (originalSize shr 1)
                originalSize >= 4 -> 8
                else -> 4
            }
            val ohashes = hashes
            val oelements = elements
            val nhashes = IntArray(n)
            hashes = nhashes
            elements = arrayOfNulls(n)
            if (originalSize != count) {
                throw ConcurrentModificationException()
            }
            if (nhashes.isNotEmpty()) {
                ohashes.copyInto(nhashes, endIndex = ohashes.size)
                oelements.copyInto(elements, endIndex = oelements.size)
            }
        }
        // Moves the tail one slot right to open index for the new entry.
        if (index < originalSize) {
            hashes.copyInto(hashes, index + 1, index, originalSize)
            elements.copyInto(elements, index + 1, index, originalSize)
        }

        // The write happens only if count still matches the snapshot and the slot exists; any
        // other case throws ConcurrentModificationException.
        if (originalSize == count) {
            if (index < hashes.size) {
                hashes[index] = hash
                elements[index] = element
                count++
                return true
            }
        }
        throw ConcurrentModificationException()
    }


    /**
     * Grows once to exactly count plus the incoming size, then adds one by one. Elements already
     * present or repeated return false from add, so some of that capacity can stay unused.
     */
    override fun addAll( elements: Collection<E>): Boolean {
        var result = false
        val iterator = elements.iterator()
        var originalSize = count
        val minCapacity = originalSize + elements.size

        if (hashes.size < minCapacity) {
            val ohashes = hashes
            val oelements = this.elements
            hashes = IntArray(minCapacity)
            this.elements = arrayOfNulls(minCapacity)

            if (originalSize > 0) {
                ohashes.copyInto(hashes, endIndex = originalSize)
                oelements.copyInto(this.elements, endIndex = count)
            }
        }
        if (count != originalSize)
            throw ConcurrentModificationException()
        while (iterator.hasNext())
            // The non-short-circuit or makes every element get added; the result is true if any
            // add changed the set.
            result = result or add(iterator.next())
        return result
    }
    /**
     * Drops all capacity; an already empty set keeps its current arrays.
     */
    override fun clear() {
        if (count != 0) {
            hashes = DefaultFactoryHelper.EMPTY_INTS
            elements = DefaultFactoryHelper.EMPTY_OBJECTS
            count = 0
        }
        if (count != 0)
            throw ConcurrentModificationException()
    }
    override operator fun contains( element: E): Boolean {
        val index = if (element == null)
            HashTableOps.indexOf(this, null, 0)
        else
            HashTableOps.indexOf(this, element, element.hashCode())
        return index >= 0
    }

    /**
     * An empty collection always yields true.
     */
    override fun containsAll(c: Collection<E>): Boolean {
        for (element in c)
            if (!contains(element))
                return false
        return true
    }


    /**
     * Equal to any Set of the same size that contains each of these elements, whatever its class.
     * A NullPointerException or ClassCastException from other.contains counts as unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true
        if (other !is Set<*>)
            return false
        if (count != other.size)
            return false
        return try {
            for (i in 0 until count)
                if (!other.contains(elements[i] as E)) return false
            true
        } catch (ignored: NullPointerException) {
            false
        } catch (ignored: ClassCastException) {
            false
        }
    }

    /**
     * Sums the cached hashes, with null contributing 0, which agrees with the Set hashCode
     * contract for other set types.
     */
    override fun hashCode(): Int {
        var result = 0
        for (i in 0 until count)
            result += hashes[i]
        return result
    }
    override fun isEmpty(): Boolean {
        return count <= 0
    }


    override operator fun iterator(): MutableIterator<E> {
        return IndexedMutableIterator(this)
    }

    override fun remove( element: E): Boolean {
        val index = if (element == null)
            HashTableOps.indexOf(this, null, 0)
        else
            HashTableOps.indexOf(this, element, element.hashCode())
        if (index >= 0) {
            removeAt(index)
            return true
        }
        return false
    }

    /**
     * Returns true if at least one element was removed.
     */
    override fun removeAll( elements: Collection<E>): Boolean {
        var result = false
        for (element in elements) {
            if (this.remove(element))
                result = true
        }
        return result
    }

    /**
     * Walks from the last index down, so removeAt's left shift only moves entries already checked.
     */
    override fun retainAll(elements: Collection<E>): Boolean {
        var result = false
        for (i in count - 1 downTo 0) {
            if (!elements.contains(this.elements[i] as E)) {
                removeAt(i)
                result = true
            }
        }
        return result
    }

    override fun toString(): String {
        if (isEmpty()) return "{}"
        val buffer = StringBuilder(count * 14)
        buffer.append('{')
        for (i in 0 until count) {
            if (i > 0)
                buffer.append(", ")
            val element = elements[i] as E
            // A set containing itself prints a placeholder instead of recursing into its own
            // toString.
            if (element !== this)
                buffer.append(element)
            else
                buffer.append("(this Set)")
        }
        buffer.append('}')
        val key = buffer.toString()
        return key
    }
}
