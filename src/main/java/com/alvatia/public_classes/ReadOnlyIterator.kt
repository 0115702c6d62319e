/*
 * Iterates read-only over one of three sources, chosen by kind: an IndexedList read by index, a
 * wrapped iterator whose first elements are dropped lazily, or a SparseArray's values in index
 * order. One position field is the next index for kind 0 and for the SparseArray kind, and for
 * kind 1 it is the number of elements still to skip.
 */
package com.alvatia.public_classes

import android.util.SparseArray

/**
 * Read-only iterator over an [IndexedList] (kind 0), an iterator that first skips
 * a number of elements (kind 1) or the values of a [SparseArray] (any other kind).
 */
open class ReadOnlyIterator : Iterator<Any?> {
    private val kind: Int
    private val source: Any?
    private var position: Int = 0

    constructor(kind: Int, source: Any?) {
        this.kind = kind
        this.source = source
    }

    /**
     * Kind 1 uses position as the skip count, so the first count elements of windowed.source are
     * dropped on the first hasNext or next call; for example, count 2 over a, b, c yields only c.
     */
    constructor(windowed: WindowedSource) : this(1, windowed.source.iterator()) {
        position = windowed.count
    }

    override fun hasNext(): Boolean {
        when (this.kind) {
            0 -> return this.position < (this.source as IndexedList).size()
            1 -> {
                val listIterator = this.source as Iterator<Any?>
                // Skipping stops once position reaches 0, so later calls pass straight through to
                // the wrapped iterator.
                while (this.position > 0 && listIterator.hasNext()) {
                    listIterator.next()
                    this.position --
                }
                return listIterator.hasNext()
            }
            else -> return this.position < (this.source as SparseArray<Any?>).size()
        }
    }

    override fun next(): Any? {
        when (this.kind) {
            0 -> {
                return if (this.hasNext()) {
                    val currentSize = this.source as IndexedList;
                    val currentPosition = this.position++;
                    currentSize.get(currentPosition)
                } else {
                    ResourceReleaser.release()
                    null
                }
            }
            1 -> {
                val iter = this.source as Iterator<Any?>
                while (this.position > 0 && iter.hasNext()) {
                    iter.next()
                    this.position --
                }


                // Past the end, the wrapped iterator's own next decides what happens.
                return iter.next()
            }
            else -> {
                // There is no bounds check here, so callers must call hasNext before each next.
                val uiArray = this.source as SparseArray<Any?>;
                val currentPosition = this.position++;
                return uiArray.valueAt(currentPosition)
            }
        }
    }
}
