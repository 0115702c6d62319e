/*
 * Lookup helpers for ObjectArraySet, whose hashes stay sorted over the first count slots beside a
 * parallel elements array.
 */
package com.alvatia.public_classes

object HashTableOps {
    @JvmStatic
    fun allocArrays(set: ObjectArraySet<*>, size: Int) {
        set.hashes = IntArray(size)
        set.elements = arrayOfNulls(size)
    }

    @JvmStatic
    fun indexOf(set: ObjectArraySet<*>, key: Any?, hash: Int): Int {
        val n = set.count
        if (n == 0) return 0.inv()
        val index = java.util.Arrays.binarySearch(set.hashes, 0, n, hash)
        if (index < 0) return index
        if (key == set.elements[index]) return index
        var end = index + 1
        while (end < n && set.hashes[end] == hash) {
            if (key == set.elements[end]) return end
            end++
        }
        var i = index - 1
        while (i >= 0 && set.hashes[i] == hash) {
            if (key == set.elements[i]) return i
            i--
        }
        // When no equal key is found among the equal hashes, ~end marks the slot after that run.
        // For example, hashes 3,5,5,7 and an unmatched 5 give ~3, which is -4.
        return end.inv()
    }
}
