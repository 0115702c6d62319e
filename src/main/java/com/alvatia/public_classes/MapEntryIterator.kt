/*
 * Walks a SimpleArrayMap by index and returns itself as the entry from each next(), so key, value,
 * setValue, equals and hashCode read the slot at the current index. These calls and remove throw
 * IllegalStateException before the first next() or straight after a remove.
 */
package com.alvatia.public_classes

import androidx.collection.SimpleArrayMap

class MapEntryIterator(
    private val container: SimpleArrayMap<Any?, Any?>
) : MutableIterator<MutableMap.MutableEntry<Any?,  Any?>>,
    MutableMap.MutableEntry<Any?,  Any?> {

    /**
     * Fixed at creation and lowered only by this iterator's own remove.
     */
    private var lastIndex = container.size() - 1
    private var index = -1
    private var valid = false

    override fun next(): MutableMap.MutableEntry<Any?,  Any?> {
        if (index < lastIndex) {
            index++
            valid = true
            return this
        }

        throw NoSuchElementException()
    }

    override fun hasNext() = index < lastIndex

    override fun remove() {
        if (!valid) {
            throw IllegalStateException()
        }
        container.removeAt(index)
        // Stepping back makes next() land on the element that shifted into the freed slot. With
        // three entries, removing index 1 leaves index 0 and lastIndex 1, so next() yields the old
        // third entry.
        index--
        lastIndex--
        valid = false
    }

    override val key: Any?
        get() = if (valid) {
            container.keyAt(index)
        } else {
            failNotRetained()
        }

    override val value: Any?
        get() = if (valid) {
            container.valueAt(index)
        } else {
            failNotRetained()
        }

    override fun setValue(newValue:  Any?): Any? =
        if (valid) {
            container.setValueAt(index, newValue)
        } else {
            failNotRetained()
        }

    override fun toString(): String =
        "$key=$value"

    override fun hashCode(): Int {
        if (!valid) {
            failNotRetained()
        }
        val k = container.keyAt(index)
        val v = container.valueAt(index)
        // The key and value hashes are xored, with null counted as 0.
        return (k?.hashCode() ?: 0) xor (v?.hashCode() ?: 0)
    }

    override fun equals(other:  Any?): Boolean = if (valid) {
        other is Map.Entry<*, *> &&
                (other as Map.Entry<Any?, Any?>).key == container.keyAt(index) &&
                other.value == container.valueAt(index)
    } else {
        failNotRetained()
    }

    private fun failNotRetained(): Nothing {
        throw IllegalStateException("This container does not support retaining Map.Entry objects")
    }
}
