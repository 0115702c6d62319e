/*
 * Holds longs in two 64-bit windows plus a sorted overflow array, and add returns a new set
 * instead of changing this one. Both contains and add compute r = element - offset: r in 0..63
 * picks a bit of lowBits, 64..127 a bit of highBits, and a negative r the overflow array. For r of
 * 128 or more, add slides the windows up, moves the dropped bits into overflow and adds again on
 * the shifted set.
 */
package com.alvatia.public_classes

/**
 * Immutable set of longs: two 64-bit windows starting at [offset], plus a sorted array
 * for the values below [offset].
 */
class PersistentLongSet(val highBits: Long, val lowBits: Long, val offset: Long,
    val overflow: LongArray?
) : Iterable<Long> {
    /**
     * Example: with offset 64, element 70 gives r = 6, so bit 6 of lowBits decides. Element 300
     * gives r = 236, which lies above both windows, so the result is false without searching
     * overflow.
     */
    operator fun contains(element: Long): Boolean {
        val r = element - offset
        if (r in 0..63) {
            val mask = lowBits and (1L shl r.toInt())
            return mask != 0L
        } else if (r in 64..127) {
            val mask = highBits and (1L shl (r.toInt() - 64))
            return mask != 0L
        } else if (r > 0) return false
        val overflow = overflow ?: return false
        return java.util.Arrays.binarySearch(overflow, element) >= 0
    }

    fun add(element: Long): PersistentLongSet {
        var lowOffset = offset
        val r = element - lowOffset
        var lowBits = lowBits
        // If the bit is already set, the code falls through to return this, so adding an element
        // that is present allocates nothing.
        if (r in 0..63) {
            val mask = 1L shl r.toInt()
            if (lowBits and mask == 0L) {
                return PersistentLongSet(highBits, lowBits or mask, offset, overflow)
            }
        } else {
            var highBits = highBits
            if (r in 64..127) {
                val mask = 1L shl (r.toInt() - 64)
                if (highBits and mask == 0L) {
                    return PersistentLongSet(highBits or mask, lowBits, offset, overflow)
                }
            } else {
                val overflow = overflow
                if (r >= 128) {
                    if (!contains(element)) {
                        // Slide the windows up towards the element; bits that drop out go into the overflow array
                        var newOffset = (element + 1) / 64L * 64L
                        // element + 1 wraps to a negative value only for Long.MAX_VALUE. The
                        // offset is then clamped to a fixed positive value.
                        if (newOffset < 0) {
                            newOffset = 9223372036854775680L
                        }
                        var builder: LongArrayBuilder? = null
                        while (true) {
                            if (lowOffset >= newOffset) {
                                newOffset = lowOffset
                                break
                            }
                            if (lowBits != 0L) {
                                if (builder == null) {
                                    builder = LongArrayBuilder(overflow)
                                }
                                // Set bits are appended in ascending order, and every one is at or
                                // above the old offset, so none sorts before the overflow entries
                                // below it.
                                for (bit in 0 until 64) {
                                    if (lowBits and (1L shl bit) != 0L) {
                                        val elem = bit + lowOffset
                                        val list = builder.list as GrowableLongList
                                        val needed = list.size + 1
                                        val content = list.content
                                        if (content.size < needed) {
                                            // Capacity grows to the larger of the needed size and
                                            // 1.5 times the current size, so a full array of 4
                                            // becomes 6.
                                            list.content = content.copyOf(maxOf(needed, content.size * 3 / 2))
                                        }
                                        val size = list.size
                                        list.content[size] = elem
                                        list.size = size + 1
                                    }
                                }
                            }
                            if (highBits == 0L) {
                                lowBits = 0L
                                break
                            }
                            lowOffset += 64L
                            lowBits = highBits
                            highBits = 0L
                        }

                        // If no bits were spilled, or the list is empty, the elvis keeps the old
                        // overflow array.
                        val newOverflow = builder?.let {
                            val list = it.list as GrowableLongList
                            val size = list.size
                            if (size == 0) {
                                null
                            } else {
                                val content = list.content
                                LongArray(size) { i -> content[i] }
                            }
                        } ?: overflow

                        // The recursive add usually lands in the low window: element 200 at offset
                        // 192 gives r = 8. Element 191 gives offset 192 and r = -1, so it goes
                        // into overflow.
                        return PersistentLongSet(highBits, lowBits, newOffset, newOverflow).add(element)
                    }
                } else {
                    if (overflow == null) {
                        return PersistentLongSet(highBits, lowBits, offset, longArrayOf(element))
                    }
                    // A missing element gives ins = -(insertion point) - 1. With overflow [1, 5]
                    // and element 3, ins is -2, so i = 1 and the new array is [1, 3, 5].
                    val ins = java.util.Arrays.binarySearch(overflow, element)
                    if (ins < 0) {
                        val i = -(ins + 1)
                        val newOverflow = LongArray(overflow.size + 1)
                        overflow.copyInto(newOverflow, 0, 0, i)
                        overflow.copyInto(newOverflow, i + 1, i, overflow.size)
                        newOverflow[i] = element
                        return PersistentLongSet(highBits, lowBits, offset, newOverflow)
                    }
                }
            }
        }
        // Reached when the element is already present.
        return this
    }

    override fun toString(): String =
        super.toString() + " [" + joinToString { it.toString() } + "]"

    @Suppress("UNCHECKED_CAST")
    override fun iterator(): Iterator<Long> =
        iterator { emitBits(this@PersistentLongSet) }

    companion object {
        val EMPTY = PersistentLongSet(0, 0, 0, null)
    }
}
