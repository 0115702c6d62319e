/*
 * Provides lookup, equality, hashing and printing over the control, keys and values arrays; no
 * method here changes the map. get and containsKey hash the key, take the start slot from the high
 * bits and a 7-bit tag from the low bits, then probe eight slots at a time, comparing keys only
 * where a control byte equals the tag. equals, hashCode and toString instead walk the control
 * array group by group and visit only filled slots. All of them rely on control, keys, values and
 * capacityMask being set consistently beforehand.
 */
package com.alvatia.public_classes

/**
 * Base of an open-addressing hash map. [control] holds one metadata byte per slot,
 * eight slots to a long; a byte below 0x80 marks a filled slot and carries the low
 * seven bits of the key's hash. [keys] and [values] hold the entry at the same slot index.
 */
abstract class ObjectHashMap {
    /**
     * Must be assigned before any method reads it; each long packs eight control bytes, with the
     * lowest-numbered slot in the lowest byte.
     */
    lateinit var control: LongArray

    lateinit var keys: Array<Any?>

    lateinit var values: Array<Any?>

    /** Slot count minus one; used to wrap probe positions. */
    @JvmField
    var capacityMask: Int = 0

    /** The current number of entries. */
    @JvmField
    var size: Int = 0

    fun containsKey(key: Any?): Boolean {
        // A null key hashes as 0, so it is stored and found like any other key.
        val hash = (key?.hashCode() ?: 0) * -862048943
        val spread = hash xor (hash shl 16)
        // The low 7 bits become the tag compared against control bytes; the bits above them pick
        // the first slot.
        val h2 = spread and 0x7f
        val mask = capacityMask
        var index = (spread ushr 7) and mask
        var probeOffset = 0
        while (true) {
            val metadata = control
            val slot = index shr 3
            val shift = (index and 7) shl 3
            // Eight metadata bytes starting at index, read across two longs.
            val group = ((metadata[slot + 1] shl (64 - shift)) and (-shift.toLong() shr 63)) or (metadata[slot] ushr shift)
            // This line and the next set the high bit of each byte in group that equals h2; those
            // bytes are the candidate slots.
            val matches = h2 * 72340172838076673L xor group
            var candidates = matches.inv() and (matches - 72340172838076673L) and -9187201950435737472L
            while (candidates != 0L) {
                // The byte position of the lowest set bit gives the slot offset; for example, bit
                // 23 lies in byte 2, so the slot is index + 2, wrapped by mask.
                val found = ((candidates.countTrailingZeroBits() shr 3) + index) and mask
                if (keys[found] == key) {
                    return true
                }
                // Clearing the lowest set bit moves on to the next candidate, because a tag match
                // can still hold a different key.
                candidates = candidates and (candidates - 1L)
            }
            // An empty slot in the group ends the probe.
            if ((group and (group.inv() shl 6) and -9187201950435737472L) != 0L) {
                return false
            }
            probeOffset += 8
            // The step grows by 8 each round, so from start s the probe visits s, s+8, s+24, s+48
            // and so on, all wrapped by mask.
            index = (index + probeOffset) and mask
        }
    }

    fun get(key: Any?): Any? {
        var probeOffset = 0
        val hash = (key?.hashCode() ?: 0) * -862048943
        val spread = hash xor (hash shl 16)
        val h2 = spread and 0x7f
        val mask = capacityMask
        var probeStart = spread ushr 7
        while (true) {
            val index = probeStart and mask
            val metadata = control
            val slot = index shr 3
            val shift = (index and 7) shl 3
            // The and with (-shift shr 63) zeroes the upper part when shift is 0, because a Long
            // shift by 64 acts as a shift by 0 and would otherwise OR in the whole next long.
            val group = ((metadata[slot + 1] shl (64 - shift)) and (-shift.toLong() shr 63)) or (metadata[slot] ushr shift)
            val matches = h2 * 72340172838076673L xor group
            var candidates = matches.inv() and (matches - 72340172838076673L) and -9187201950435737472L
            while (candidates != 0L) {
                val found = ((candidates.countTrailingZeroBits() shr 3) + index) and mask
                if (keys[found] == key) {
                    // values holds each entry's value at the same index as its key.
                    return values[found]
                }
                candidates = candidates and (candidates - 1L)
            }
            if ((group and (group.inv() shl 6) and -9187201950435737472L) != 0L) {
                // A null result means either that the key is absent or that it is stored with
                // null; containsKey tells the two apart.
                return null
            }
            probeOffset += 8
            probeStart = index + probeOffset
        }
    }

    final override fun equals(other: Any?): Boolean {
        if (other === this) {
            return true
        }
        if (other !is ObjectHashMap) {
            return false
        }
        // Equal sizes, plus every entry here matching in other, mean both maps hold the same
        // entries.
        if (other.size != size) {
            return false
        }
        val keys = keys
        val values = values
        val metadata = control
        // lastIndex is metadata.size - 2, so the final long is never walked as a group of its own.
        val lastIndex = metadata.size - 2
        if (lastIndex >= 0) {
            var i = 0
            while (true) {
                var slot = metadata[i]
                // Skip groups whose eight slots are all free.
                if (((slot.inv() shl 7) and slot and -9187201950435737472L) != -9187201950435737472L) {
                    // bitCount is 8 for every group before lastIndex and 7 at lastIndex; for
                    // example, with lastIndex 1, i = 0 gives 8 and i = 1 gives 7.
                    val bitCount = 8 - ((i - lastIndex).inv() ushr 31)
                    for (j in 0 until bitCount) {
                        // A low byte below 128 marks a filled slot; shifting slot right by 8 after
                        // each step brings the next slot's byte down.
                        if ((slot and 0xffL) < 128L) {
                            val index = (i shl 3) + j
                            val key = keys[index]
                            val value = values[index]
                            if (value == null) {
                                // A null value matches only a key that other holds with a null
                                // value, which get alone cannot tell apart from an absent key.
                                if (other.get(key) != null || !other.containsKey(key)) {
                                    return false
                                }
                            } else if (value != other.get(key)) {
                                return false
                            }
                        }
                        slot = slot shr 8
                    }
                    // A group shorter than 8 is the last one, so the walk ends there.
                    if (bitCount != 8) {
                        return true
                    }
                }
                if (i == lastIndex) {
                    return true
                }
                i++
            }
        }
        return true
    }

    final override fun hashCode(): Int {
        val keys = keys
        val values = values
        val metadata = control
        val lastIndex = metadata.size - 2
        if (lastIndex >= 0) {
            var i = 0
            var hash = 0
            while (true) {
                var slot = metadata[i]
                if (((slot.inv() shl 7) and slot and -9187201950435737472L) != -9187201950435737472L) {
                    val bitCount = 8 - ((i - lastIndex).inv() ushr 31)
                    for (j in 0 until bitCount) {
                        if ((slot and 0xffL) < 128L) {
                            val index = (i shl 3) + j
                            val key = keys[index]
                            val value = values[index]
                            val keyHash = key?.hashCode() ?: 0
                            // Each entry adds key hash xor value hash, so the total does not
                            // depend on slot order.
                            hash += (value?.hashCode() ?: 0) xor keyHash
                        }
                        slot = slot shr 8
                    }
                    if (bitCount != 8) {
                        return hash
                    }
                }
                if (i == lastIndex) {
                    return hash
                }
                i++
            }
        }
        // Reached when control holds fewer than two longs.
        return 0
    }

    final override fun toString(): String {
        if (size == 0) {
            return "{}"
        }
        val builder = StringBuilder("{")
        val keys = keys
        val values = values
        val metadata = control
        val lastIndex = metadata.size - 2
        if (lastIndex >= 0) {
            var i = 0
            var count = 0
            while (true) {
                var slot = metadata[i]
                if (((slot.inv() shl 7) and slot and -9187201950435737472L) != -9187201950435737472L) {
                    val bitCount = 8 - ((i - lastIndex).inv() ushr 31)
                    for (j in 0 until bitCount) {
                        if ((slot and 0xffL) < 128L) {
                            val index = (i shl 3) + j
                            var key = keys[index]
                            var value = values[index]
                            // Writing (this) for a self-reference keeps append from calling this
                            // toString again without end.
                            if (key === this) {
                                key = "(this)"
                            }
                            builder.append(key)
                            builder.append("=")
                            if (value === this) {
                                value = "(this)"
                            }
                            builder.append(value)
                            // count stops the separator after the last entry; with size 2 the
                            // output looks like {a=1, b=2}.
                            count++
                            if (count < size) {
                                builder.append(", ")
                            }
                        }
                        slot = slot shr 8
                    }
                    if (bitCount != 8) {
                        break
                    }
                }
                if (i == lastIndex) {
                    break
                }
                i++
            }
        }
        return builder.append('}').toString()
    }
}
