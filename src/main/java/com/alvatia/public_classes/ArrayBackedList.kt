package com.alvatia.public_classes

import java.util.RandomAccess

/**
 * Only slots below size are in use; slots from size up are spare and removed slots are set to
 * null.
 */
class ArrayBackedList : RandomAccess {

    /** The array for storing the list's elements. */
    var array: Array<Any?>

    /**
     * The number of elements in the list. Even though the array might have spare capacity, this is
     * the only value which matters.
     */
    var size: Int = 0
    internal var cachedListView: ListView2? = null

    constructor(array: Array<Any?>) {
        this.array = array
    }

    /** List view over this instance, created on first use and cached. */
    val listView: List<Any?>
        get() {
            var view: ListView2? = this.cachedListView

            if (view == null) {
                // Built once; every later call returns this same instance.
                view = ListView2(1, this)

                this.cachedListView = view
            }

            return view
        }

    /** Adds all the specified elements to the list at the specified `position`. */
    fun addAllAt(position: Int, elements: Collection<Any?>): Boolean {
        // An empty collection changes nothing and returns false.
        if (elements.isEmpty())
            return false

        val preSize = elements.size

        val postSize = size + preSize
        if (array.size < postSize)
            // With capacity 4, size 3 and 2 new elements, postSize is 5 and grow gives max(5, 8) =
            // 8.
            grow(requiredSize = postSize)

        // Make some room at `position`.
        val content = array
        if (position != size)
            // Moves the tail right by the count added. With size 5, position 2 and 3 elements,
            // slots 2..4 move to 5..7. Position must lie in 0..size.
            System.arraycopy(content, position, content, position + preSize, size - position)

        elements.forEachIndexed { index, element ->
            content[index + position] = element
        }

        size = postSize
        return true
    }

    /**
     * Removes the given element from the [List]. This happens by searching
     * from the beginning of the [List] and then removing the first matching element from the [List].
     *
     * @return Whether the given element was actually removed from the [List]
     */
    fun removeElement(element: Any?): Boolean {
        val content = array
        val count = size
        var index = -1
        for (i in 0 until count) {
            // Uses equals, so a null element matches the first null slot below size.
            if (element == content[i]) {
                index = i
                break
            }
        }

        if (index >= 0) {
            removeAt(position = index)
            return true
        }

        return false
    }

    /** Removes the element at the given `index` from the [List]. */
    fun removeAt(position: Int): Any? = array[position].also {
        val count = size
        // Removing the last element needs no shift.
        if (position != count - 1)
            System.arraycopy(array, position + 1, array, position, count - (position + 1))

        // Size must be above 0 and position below size. The freed slot is nulled so the array
        // keeps no reference to the removed element.
        array[--size] = null
    }

    /** Grows the array to at least `requiredSize` elements, or to twice its length if that is larger. */
    fun grow(requiredSize: Int) {
        // For an empty array, doubling gives 0, so requiredSize alone sets the capacity.
        val newCapacity = maxOf(requiredSize, (array.size * 2))
        val newArray = arrayOfNulls<Any?>(newCapacity)

        System.arraycopy(array, 0, newArray, 0, array.size)

        array = newArray
    }

}
