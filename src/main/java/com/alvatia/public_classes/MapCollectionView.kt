/*
 * Adapts an ArrayMap2 into a mutable collection whose reads and removals go straight to the map,
 * so changes made through either side show in both. Adding is rejected for both kinds, removals
 * call the map's checkMutable before editing it, and clear delegates to map.clear.
 */
package com.alvatia.public_classes

/**
 * Live view over the entries (kind 0) or the keys (any other kind) of an [ArrayMap2].
 */
class MapCollectionView(private val map: ArrayMap2, private val kind: Int) : BaseMutableCollection(0) {
    override val size: Int get() = map.size

    /**
     * Both kinds throw UnsupportedOperationException, so no element can be added through this
     * view.
     */
    override fun add(element: Any?): Boolean = when (kind) {
        0 -> throw UnsupportedOperationException()
        else -> throw UnsupportedOperationException()
    }

    override fun addAll(elements: Collection<Any?>): Boolean = when (kind) {
        0 -> throw UnsupportedOperationException()
        else -> throw UnsupportedOperationException()
    }

    override fun clear() {
        map.clear()
    }

    override fun contains(element: Any?): Boolean = when (kind) {
        0 -> {
            var found = false
            // An entry counts as present only if its key is found and the value stored at that
            // index equals the entry's value; any non-entry argument gives false.
            if (element is Map.Entry<*, *>) {
                val index = map.indexOf(element.key)
                if (index >= 0) {
                    found = map.valuesArray!![index] == element.value
                }
            }
            found
        }
        else -> map.containsKey(element)
    }

    override fun containsAll(elements: Collection<Any?>): Boolean = when (kind) {
        0 -> map.containsAllEntries(elements)
        else -> super.containsAll(elements)
    }

    override fun isEmpty(): Boolean = map.isEmpty()

    override fun iterator(): MutableIterator<Any?> = when (kind) {
        // Kind 0 iterates entries and every other kind iterates keys, passing 0 or 1 to
        // MapIterator.
        0 -> MapIterator(map, 0)
        else -> MapIterator(map, 1)
    }

    override fun remove(element: Any?): Boolean {
        return when (kind) {
            0 -> {
                if (element is Map.Entry<*, *>) {
                    // Mutability is checked before the lookup, so a read-only map fails even when
                    // the entry is absent, while a non-entry argument returns false without the
                    // check.
                    map.checkMutable()
                    val index = map.indexOf(element.key)
                    if (index >= 0 && map.valuesArray!![index] == (element.value)) {
                        map.removeAt(index)
                        true
                    } else false
                } else false
            }
            else -> {
                map.checkMutable()
                val index = map.indexOf(element)
                if (index < 0) {
                    false
                } else {
                    map.removeAt(index)
                    true
                }
            }
        }
    }

    override fun removeAll(elements: Collection<Any?>): Boolean {
        // Checking first makes a read-only map fail before the inherited removeAll runs.
        map.checkMutable()
        return super.removeAll(elements)
    }

    override fun retainAll(elements: Collection<Any?>): Boolean {
        map.checkMutable()
        return super.retainAll(elements)
    }
}
