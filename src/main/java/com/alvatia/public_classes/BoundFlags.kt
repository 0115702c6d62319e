/*
 * Checks a child's position against its parent with bit masks, one group for each pair of edges.
 */
package com.alvatia.public_classes

/**
 * Compares a child's edges with the parent's. [flags] holds four 3-bit groups (child start vs
 * parent start, child start vs parent end, child end vs parent start, child end vs parent end);
 * in each, 1 accepts greater, 2 equal and 4 less. A group of 0 is not checked.
 */
class BoundFlags {
    var flags = 0
    var rvStart = 0
    var rvEnd = 0
    var childStart = 0
    var childEnd = 0

    /**
     * The results 1, 2 and 4 line up with a group's bits, so a single AND shows whether that
     * relation is accepted.
     */
    private fun compare(x: Int, y: Int): Int = if (x > y) 1 else if (x == y) 2 else 4

    fun matches(): Boolean {
        if ((flags and 7) != 0 && (flags and compare(childStart, rvStart)) == 0) return false
        // Example: flags 0x20 accepts only a child start equal to the parent end; compare returns
        // 2, shifted that gives 0x20, the AND is nonzero, so the check passes.
        if ((flags and (7 shl 4)) != 0 && (flags and (compare(childStart, rvEnd) shl 4)) == 0) return false
        if ((flags and (7 shl 8)) != 0 && (flags and (compare(childEnd, rvStart) shl 8)) == 0) return false
        if ((flags and (7 shl 12)) != 0 && (flags and (compare(childEnd, rvEnd) shl 12)) == 0) return false
        return true
    }
}
