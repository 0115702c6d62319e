/*
 * Implements MutableList<Any?> as a facade over one of two array-backed stores chosen by kind: 0
 * casts source to ArrayListView, and any other value casts it to ArrayBackedList. Each operation
 * re-casts source and works directly on that store's size counter and backing array. Changes made
 * through this list and changes made through the store therefore affect the same data. Element
 * reads and replacements are bounds-checked against size, not the array length, because slots past
 * size are spare capacity. Iterators and sublists receive the kind as 0 or 1 and are built over
 * this wrapper rather than over the raw store.
 */
package com.alvatia.public_classes

/**
 * @param kind selects the backing store: 0 for [ArrayListView], any other value for [ArrayBackedList]
 */
internal class ListView2(private val kind: Int, val source: Any) : MutableList<Any?> {
    /**
     * Appends at position size after making room. For example, size 4 with an array of length 4
     * asks grow for 5, writes slot 4 and raises size to 5. The ArrayListView path delegates to the
     * store's own add.
     */
    override fun add(element: Any?): Boolean {
        when (kind) {
            0 -> {
                (source as ArrayListView).add(element)
            }
            else -> {
                (source as ArrayBackedList).run {
                    val newSize = size + 1
                    if (array.size < newSize) {
                        grow(newSize)
                    }
                    array[size] = element
                    size++
                }
            }
        }
        return true
    }

    /**
     * Adds one element at a time and reports whether size changed, so an empty collection returns
     * false. The other store appends through addAllAt at its current size.
     */
    override fun addAll(elements: Collection<Any?>): Boolean {
        when (kind) {
            0 -> {
                (source as ArrayListView).run {
                    val before = size
                    for (obj in elements) {
                        this.add(obj)
                    }
                    return before != size
                }
            }
            else -> {
                val list = source as ArrayBackedList
                return list.addAllAt(list.size, elements)
            }
        }
    }

    /**
     * Inserting at index == size is an append. Any other index first shifts the tail right by one;
     * e.g. inserting at 1 with size 3 moves slots 1..2 to 2..3, then writes slot 1.
     */
    override fun add(index: Int, element: Any?) {
        when (kind) {
            0 -> {
                (source as ArrayListView).run {
                    // The upper bound is inclusive because inserting at size is allowed.
                    if (index < 0 || index > size) {
                        throwInsertIndexOutOfBounds(index)
                    }
                    val newSize = size + 1
                    if (elements.size < newSize) {
                        ensureCapacity(newSize, elements)
                    }
                    val content = elements
                    if (index != size) {
                        content.copyInto(content, index + 1, index, size)
                    }
                    content[index] = element
                    size++
                }
            }
            else -> {
                (source as ArrayBackedList).run {
                    val newSize = size + 1
                    if (array.size < newSize) {
                        grow(newSize)
                    }
                    if (index != size) {
                        // Shifts the size - index elements starting at index one slot to the right
                        // to open the gap.
                        System.arraycopy(array, index, array, index + 1, size - index)
                    }
                    array[index] = element
                    size++
                }
            }
        }
    }

    override fun addAll(index: Int, elements: Collection<Any?>): Boolean {
        when (kind) {
            0 -> {
                (source as ArrayListView).run {
                    if (index < 0 || index > size) {
                        throwInsertIndexOutOfBounds(index)
                    }
                    // An empty collection returns false before any capacity change or shift.
                    if (elements.isEmpty()) {
                        return false
                    }
                    val newSize = size + elements.size
                    // Inside run, elements is the parameter collection, while this.elements is the
                    // store's backing array.
                    if (this.elements.size < newSize) {
                        ensureCapacity(newSize, this.elements)
                    }
                    val content = this.elements
                    if (index != size) {
                        // Moves the tail right by the number of inserted items. For example, with
                        // size 3, inserting 2 items at index 1 moves slots 1..2 to 3..4, fills
                        // slots 1..2 and leaves size 5.
                        content.copyInto(content, elements.size + index, index, size)
                    }
                    elements.forEachIndexed { i, e ->
                        content[i + index] = e
                    }
                    size += elements.size
                    return true
                }
            }
            else -> return (source as ArrayBackedList).addAllAt(index, elements)
        }
    }

    override fun clear() {
        when (kind) {
            0 -> {
                (source as ArrayListView).run {
                    // Nulls only the used slots so the array no longer holds those references,
                    // then resets size; the array keeps its capacity.
                    elements.fill(null, 0, size)
                    size = 0
                }
            }
            else -> {
                (source as ArrayBackedList).run {
                    for (i in 0 until size) {
                        array[i] = null
                    }
                    size = 0
                }
            }
        }
    }

    override fun contains(element: Any?): Boolean {
        when (kind) {
            0 -> {
                (source as ArrayListView).run {
                    return (indexOf(element) >= 0)
                }
            }
            else -> {
                (source as ArrayBackedList).run {
                    // Linear scan over the used slots with ==, which calls equals and lets a null
                    // element match a null slot.
                    for (i in 0 until size) {
                        if (array[i] == element) {
                            return true
                        }
                    }
                    return false
                }
            }
        }

    }

    /**
     * Checks each requested element with its own scan, so the cost grows with both sizes; an empty
     * collection returns true.
     */
    override fun containsAll(elements: Collection<Any?>): Boolean {
        when (kind) {
            0 -> {
                (source as ArrayListView).run {
                    for (o in elements) {
                        if (indexOf(o) < 0) {
                            return false
                        }
                    }
                    return true
                }
            }
            else -> {
                (source as ArrayBackedList).run {
                    for (o in elements) {
                        var found = false
                        for (i in 0 until size) {
                            if (array[i] == o) {
                                found = true
                                break
                            }
                        }
                        if (!found) {
                            return false
                        }
                    }
                    return true
                }
            }
        }

    }

    override fun get(index: Int): Any? {
        when (kind) {
            0 -> {
                (source as ArrayListView).run {

                    // The index is checked against size because the backing array can be longer
                    // than the list, and the slots past size are not elements.
                    DefaultFactoryHelper.checkElementIndex(index, this@ListView2)
                    if (index < 0 || index >= size) {
                        throwIndexOutOfBounds(index)
                    }
                    return elements[index]
                }
            }
            else -> {
                // Same rule for the other store: only indices below size are readable.
                IndexChecks.checkElementIndex(index, this)
                return (source as ArrayBackedList).array[index]
            }
        }

    }

    override fun indexOf(element: Any?): Int {
        when (kind) {
            0 -> return (source as ArrayListView).indexOf(element)
            else -> {
                (source as ArrayBackedList).run {
                    // Returns the first matching position, or -1 when there is none.
                    for (i in 0 until size) {
                        if (element == array[i]) {
                            return i
                        }
                    }
                    return -1
                }
            }
        }
    }

    override fun isEmpty(): Boolean {
        when (kind) {
            0 -> {
                (source as ArrayListView).run {
                    return size == 0
                }
            }
            else -> return (source as ArrayBackedList).size == 0
        }

    }

    override fun iterator(): MutableIterator<Any?> {
        when (kind) {
            // The third argument passes the store kind to the iterator as 0 or 1; the iterator
            // walks this wrapper starting at position 0.
            0 -> return BidirectionalListIterator(this, 0, 0)
            else -> return BidirectionalListIterator(this, 0, 1)
        }
    }

    override fun lastIndexOf(element: Any?): Int {
        when (kind) {
            0 -> {
                val ea = (source as ArrayListView).elements
                // Scans from size - 1 down to 0 so that the last match wins; an empty list returns
                // -1 without reading the array.
                for (i in (source as ArrayListView).size - 1 downTo 0) {
                    if (element == ea[i]) {
                        return i
                    }
                }
                return -1
            }
            else -> {
                (source as ArrayBackedList).run {
                    for (i in size - 1 downTo 0) {
                        if (element == array[i]) {
                            return i
                        }
                    }
                    return -1
                }
            }
        }
    }

    override fun listIterator(): MutableListIterator<Any?> {
        when (kind) {
            0 -> return BidirectionalListIterator(this, 0, 0)
            else -> return BidirectionalListIterator(this, 0, 1)
        }
    }

    override fun listIterator(index: Int): MutableListIterator<Any?> {
        when (kind) {
            // The start index is not checked here; it is passed through to BidirectionalListIterator as
            // given.
            0 -> return BidirectionalListIterator(this, index, 0)
            else -> return BidirectionalListIterator(this, index, 1)
        }
    }

    /**
     * Both paths report whether the store removed something; which occurrence gets removed is up
     * to the store.
     */
    override fun remove(element: Any?): Boolean {
        when (kind) {
            0 -> {
                if ((source as ArrayListView).remove(element)) {
                    return true
                }
                return false
            }
            else -> {
                return (source as ArrayBackedList).removeElement(element)
            }
        }
    }

    override fun removeAt(index: Int): Any? {
        when (kind) {
            0 -> {
                // The index is validated against this list's size before the store's removeAt
                // runs.
                DefaultFactoryHelper.checkElementIndex(index, this)
                return (source as ArrayListView).removeAt(index)
            }
            else -> {
                // Same validation before delegating to ArrayBackedList.removeAt.
                IndexChecks.checkElementIndex(index, this)
                return (source as ArrayBackedList).removeAt(index)
            }
        }
    }

    /**
     * Calls the store's remove once for each entry in the collection and reports whether size
     * changed. The other path returns false early for an empty collection.
     */
    override fun removeAll(elements: Collection<Any?>): Boolean {
        when (kind) {
            0 -> {
                (source as ArrayListView).run {
                    val before = size
                    for (obj in elements) {
                        remove(obj)
                    }
                    return before != size
                }
            }
            else -> {
                if (elements.isEmpty()) return false
                val before = (source as ArrayBackedList).size
                for (it in elements) (source as ArrayBackedList).removeElement(it)
                return before != (source as ArrayBackedList).size
            }
        }
    }

    override fun retainAll(elements: Collection<Any?>): Boolean {
        when (kind) {
            0 -> {
                (source as ArrayListView).run {
                    val before = size
                    val content = this.elements
                    // Walks indices from the end so that each removeAt shifts only slots already
                    // visited. For example, with size 4 and slots 1 and 3 to drop, removing 3
                    // first leaves slot 1 in place for the next step.
                    for (i in before - 1 downTo 0) {
                        if (!elements.contains(content[i])) {
                            removeAt(i)
                        }
                    }

                    return before != size
                }
            }
            else -> {
                (source as ArrayBackedList).run {
                    val before = size
                    // Same backward walk, for the same reason, on the other store.
                    for (i in before - 1 downTo 0) {
                        if (!elements.contains(array[i])) {
                            removeAt(i)
                        }
                    }

                    return before != size
                }
            }
        }
    }

    override fun set(index: Int, element: Any?): Any? {
        when (kind) {
            0 -> {
                (source as ArrayListView).run {

                    DefaultFactoryHelper.checkElementIndex(index, this@ListView2)
                    if (index < 0 || index >= size) {
                        throwIndexOutOfBounds(index)
                    }
                    // Replaces the element in place and returns the previous value; size and
                    // capacity are unchanged.
                    val oldValue: Any? = elements.get(index)
                    elements[index] = element
                    return oldValue
                }
            }
            else -> {
                IndexChecks.checkElementIndex(index, this)
                val content = (source as ArrayBackedList).array
                val oldValue: Any? = content[index]
                content[index] = element
                return oldValue
            }
        }
    }

    override val size: Int
        get() = when (kind) {
            0 -> (source as ArrayListView).size
            else -> (source as ArrayBackedList).size
        }

    override fun subList(fromIndex: Int, toIndex: Int): MutableList<Any?> {
        when (kind) {
            0 -> {
                // The range is checked against this list first. The returned SubListView is a view
                // over this wrapper, tagged with the store kind as 0 or 1.
                DefaultFactoryHelper.checkRangeIndexes(fromIndex, toIndex, this)
                return SubListView(fromIndex, toIndex, 0, this)
            }
            else -> {
                IndexChecks.checkRangeIndexes(fromIndex, toIndex, this)
                return SubListView(fromIndex, toIndex, 1, this)
            }
        }
    }
}
