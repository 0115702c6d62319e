/*
 * A growable list over an array that starts with 16 slots; the backing array and the count are
 * public fields. When full, the array grows by half, and a removal shifts later items left.
 */
package com.alvatia.public_classes

class ArrayListView {
    @JvmField
    var elements: Array<Any?> = arrayOfNulls(16)

    @JvmField
    var size: Int = 0

    fun add(element: Any?): Boolean {
        // The array grows only when it is full: with 16 items, adding the 17th copies into max(17,
        // 24) = 24 slots.
        if (elements.size < size + 1) ensureCapacity(size + 1, elements)
        elements[size++] = element
        return true
    }

    fun ensureCapacity(capacity: Int, oldContent: Array<Any?>) {
        elements = oldContent.copyOf(maxOf(capacity, oldContent.size * 3 / 2))
    }

    fun indexOf(element: Any?): Int {
        // Matching uses ==, so equals decides, and a null argument finds the first null slot.
        for (i in 0 until size) if (element == elements[i]) return i
        return -1
    }

    fun remove(element: Any?): Boolean {
        val index = indexOf(element)
        if (index < 0) return false
        removeAt(index)
        return true
    }

    fun removeAt(index: Int): Any? {
        if (index < 0 || index >= size) throwIndexOutOfBounds(index)
        val element = elements[index]
        elements.copyInto(elements, index, index + 1, size)
        // The vacated last slot is nulled so the array keeps no stale reference.
        elements[--size] = null
        return element
    }

    fun throwIndexOutOfBounds(index: Int): Nothing =
        throw IndexOutOfBoundsException("Index $index must be in 0..${size - 1}")

    fun throwInsertIndexOutOfBounds(index: Int): Nothing =
        throw IndexOutOfBoundsException("Index $index must be in 0..$size")
}
