/*
 * Validates list positions and throws before a bad index reaches the list; the shorter-named
 * functions forward unchanged.
 */
package com.alvatia.public_classes

object IndexChecks {
    @JvmStatic
    fun checkElementIndex(index: Int, list: List<*>) {
        // Valid indexes run from 0 to size minus one, so an empty list rejects every index,
        // including 0.
        if (index < 0 || index >= list.size) {
            throw IndexOutOfBoundsException("Index $index is out of bounds. The list has ${list.size} elements.")
        }
    }

    @JvmStatic
    fun checkIndex(index: Int, list: List<*>) = checkElementIndex(index, list)

    @JvmStatic
    fun checkRangeIndexes(fromIndex: Int, toIndex: Int, list: List<*>) {
        // Order is checked first, so (-1, -2) gives IllegalArgumentException rather than an index
        // error.
        if (fromIndex > toIndex) {
            throw IllegalArgumentException("Indices are out of order. fromIndex ($fromIndex) is greater than toIndex ($toIndex).")
        }
        if (fromIndex < 0) throw IndexOutOfBoundsException("fromIndex ($fromIndex) is less than 0.")
        // toIndex may equal size as an exclusive end: for size 3, (1, 3) passes and (1, 4) throws.
        if (toIndex > list.size) throw IndexOutOfBoundsException("toIndex ($toIndex) is more than the list size (${list.size})")
    }

    @JvmStatic
    fun checkRange(fromIndex: Int, toIndex: Int, list: List<*>) = checkRangeIndexes(fromIndex, toIndex, list)
}
