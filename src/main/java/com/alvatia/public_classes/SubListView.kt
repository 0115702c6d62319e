/*
 * Presents a window of a mutable list, forwarding reads and writes to the backing list with
 * indices shifted by offset. The window is held as offset plus an absolute endIndex. Each insert
 * or removal done here moves endIndex, so size stays endIndex minus offset. Nested sub-lists use
 * this view as their backing list, so their changes pass through this view's shift and bounds.
 */
package com.alvatia.public_classes

/** A view of the range [offset, endIndex) of [backingList]; [factoryId] selects which index checks apply. */
internal class SubListView(
    private var offset: Int,
    endIndex: Int,
    val factoryId: Int,
    val backingList: MutableList<Any?>
) : MutableList<Any?> {
    /**
     * Like offset, this is an exclusive index into backingList. For example, offset 2 with
     * endIndex 5 covers backing indices 2, 3 and 4, so size is 3.
     */
    private var endIndex = 0

    init { this.endIndex = endIndex }

    override val size: Int get() = endIndex - offset

    override fun listIterator(index: Int): MutableListIterator<Any?> =
        BidirectionalListIterator(this, index, factoryId)

    /**
     * The new view's bounds are relative to this view, because this view becomes its backing list.
     * With this view at offset 2, subList(1, 3) answers get(0) with this.get(1), which is backing
     * index 3.
     */
    override fun subList(fromIndex: Int, endIndex: Int): MutableList<Any?> {
        checkRange(fromIndex, endIndex)
        return SubListView(
            offset = fromIndex,
            endIndex = endIndex,
            factoryId = factoryId,
            backingList = this
        )
    }

    override fun add(element: Any?): Boolean {
        // Appends at the end of the range, not the end of the backing list. Post-increment inserts
        // at the old endIndex and then widens the range: endIndex 5 inserts at backing index 5 and
        // becomes 6.
        backingList.add(this.endIndex++, element)
        return true
    }

    override fun addAll(elements: Collection<Any?>): Boolean {
        backingList.addAll(this.endIndex, elements)
        // The range grows by the number inserted, and an empty collection returns false.
        this.endIndex += elements.size
        return elements.size > 0
    }

    override fun removeAt(index: Int): Any? {
        checkIndex(index)
        // The view index is shifted to a backing index, and endIndex shrinks by one so size stays
        // consistent.
        val removed = backingList.removeAt(index + offset)
        endIndex--
        return removed
    }

    override fun add(index: Int, element: Any?) {
        backingList.add(index + offset, element)
        this.endIndex++
    }

    override fun addAll(index: Int, elements: Collection<Any?>): Boolean {
        backingList.addAll(index + offset, elements)
        this.endIndex += elements.size
        return elements.size > 0
    }

    override fun clear() {
        // Removing from the top index down means each removal never shifts an index still to be
        // visited. Afterwards endIndex equals offset, so the view is empty.
        for (i in endIndex - 1 downTo offset) {
            backingList.removeAt(i)
        }
        this.endIndex = this.offset
    }

    override fun contains(element: Any?): Boolean {
        // Only backing indices inside the range are scanned, using ==, which also matches null.
        for (i in offset until endIndex) {
            if (backingList[i] == element) return true
        }
        return false
    }

    override fun containsAll(elements: Collection<Any?>): Boolean {
        for (element in elements) {
            if (!contains(element)) return false
        }
        return true
    }

    override fun get(index: Int): Any? {
        checkIndex(index)
        return backingList[index + offset]
    }

    override fun indexOf(element: Any?): Int {
        for (i in offset until endIndex) {
            if (backingList[i] == element) {
                // Converts the backing index back to a view index: a match at backing 4 with
                // offset 2 returns 2.
                return i - offset
            }
        }
        return -1
    }

    override fun isEmpty(): Boolean = endIndex == offset

    override fun iterator(): MutableIterator<Any?> = BidirectionalListIterator(this, 0, factoryId)

    override fun lastIndexOf(element: Any?): Int {
        // Scanning downward makes the first hit the last occurrence.
        for (i in endIndex - 1 downTo offset) {
            if (backingList[i] == element) {
                return i - offset
            }
        }
        return -1
    }

    override fun listIterator(): MutableListIterator<Any?> = BidirectionalListIterator(this, 0, factoryId)

    override fun remove(element: Any?): Boolean {
        // Only the first match in the range is removed; returning right away avoids walking
        // indices the removal has shifted.
        for (i in offset until endIndex) {
            if (backingList[i] == element) {
                backingList.removeAt(i)
                this.endIndex--
                return true
            }
        }
        return false
    }

    override fun removeAll(elements: Collection<Any?>): Boolean {
        // Each argument element removes at most one entry through remove. A value present twice in
        // the range but listed once stays once. The result is true whenever size changed.
        val previousSize = size
        for (element in elements) {
            remove(element)
        }
        return previousSize != size
    }

    override fun retainAll(elements: Collection<Any?>): Boolean {
        val previousSize = size
        // Walking backward keeps unvisited indices stable while entries not in elements are
        // removed.
        for (i in endIndex - 1 downTo offset) {
            if (!elements.contains(backingList[i])) {
                backingList.removeAt(i)
                this.endIndex--
            }
        }
        return previousSize != size
    }

    override fun set(index: Int, element: Any?): Any? {
        checkIndex(index)
        // Returns the replaced value and leaves the range unchanged.
        return backingList.set(index + offset, element)
    }

    private fun checkIndex(index: Int) {
        // factoryId 0 routes checks to DefaultFactoryHelper, and any other value routes them to
        // IndexChecks.
        when (this.factoryId) {
            0 -> DefaultFactoryHelper.checkIndex(index, this)
            else -> IndexChecks.checkIndex(index, this)
        }
    }

    private fun checkRange(fromIndex: Int, toIndex: Int) {
        when (this.factoryId) {
            0 -> DefaultFactoryHelper.checkRange(fromIndex, toIndex, this)
            else -> IndexChecks.checkRange(fromIndex, toIndex, this)
        }
    }
}
