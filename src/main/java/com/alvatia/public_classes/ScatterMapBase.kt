/*
 * Holds an open-addressing hash table: keys in slotKeys, an Int per slot in slotHashes that
 * hashing and equality treat as the value, and one control byte per slot packed eight to a Long in
 * controlBytes. A control byte below 128 (high bit clear) marks a full slot. hashCode and equals
 * walk the control words group by group and visit only full slots, and equals then probes the
 * other map for each key with the same bit tricks.
 */
package com.alvatia.public_classes

abstract class ScatterMapBase {

    lateinit var slotKeys: Array<Any?>
    lateinit var slotHashes: IntArray
    lateinit var controlBytes: LongArray
    /**
     * Bounds the probe position; equals reads the other map's mask to wrap its probe.
     */
    var mask: Int = 0

    /**
     * Sums key.hashCode() xor value over full slots; addition does not depend on order, so equal
     * entries stored in different slots give the same hash, and a null key contributes 0.
     */
    override fun hashCode(): Int {
        var hash = 0
        val keys = slotKeys
        val hashes = slotHashes
        val metadata = controlBytes
        val lastIndex = metadata.size - 2
        for (i in 0..lastIndex) {
            var slots = metadata[i]
            val inverted = slots.inv()
            // -0x7f7f7f7f7f7f7f80L is 0x8080808080808080, the high bit of every byte; match equals
            // it only when every byte has its high bit set and bit 0 clear, and such a group is
            // skipped whole.
            val match = (inverted shl 7) and slots and -0x7f7f7f7f7f7f7f80L
            if (match != -0x7f7f7f7f7f7f7f80L) {
                // For i < lastIndex the shifted value is 0, giving 8 slots; for i == lastIndex, ~0
                // ushr 31 is 1, so the final word visits only 7.
                val numSlots = 8 - ((i - lastIndex).inv() ushr 31)
                for (j in 0 until numSlots) {
                    if ((slots and 0xFFL) < 128) {
                        val index = (i shl 3) + j
                        val key = keys[index]
                        val value = hashes[index]
                        hash += key.hashCode() xor value.hashCode()
                    }
                    slots = slots shr 8
                }
                if (numSlots != 8) {
                    break
                }
            }
            if (i == lastIndex) {
                break
            }
        }
        return hash
    }

    /**
     * Equal only when both maps hold the same number of full slots and each key here is found in
     * the other map with the same value.
     */
    override fun equals(other: Any?): Boolean {

        if (other === this) {
            return true
        }
        if (other !is ScatterMapBase) {
            return false
        }
        val that = other
        if (fullSlotCount() != that.fullSlotCount()) {
            return false
        }
        val keys = slotKeys
        val hashes = slotHashes
        val metadata = controlBytes
        val lastIndex = metadata.size - 2
        for (i in 0..lastIndex) {
            var slots = metadata[i]
            val inverted = slots.inv()
            val match = (inverted shl 7) and slots and -0x7f7f7f7f7f7f7f80L
            if (match != -0x7f7f7f7f7f7f7f80L) {
                val numSlots = 8 - ((i - lastIndex).inv() ushr 31)
                for (j in 0 until numSlots) {
                    if ((slots and 0xFFL) < 128) {
                        val index = (i shl 3) + j
                        val key = keys[index]
                        val value = hashes[index]
                        val hashKey =
                            if (key != null) key.hashCode() else 0
                        // Recomputes the other map's slot hash: the key hash is multiplied, then
                        // spread by xor with itself shifted 16 bits left.
                        val hash = hashKey * -862048943
                        val hashShift = hash xor (hash shl 16)
                        // Low 7 bits are the byte to match and the rest is the probe start:
                        // hashShift 0x1234567 gives h2 0x67 and, with mask 15, start 0x2468A and
                        // 15 = 10.
                        val h2 = hashShift and 0x7f
                        val probeMask = that.mask
                        var p = (hashShift ushr 7) and probeMask
                        var index2 = -1
                        var o = 0
                        // Probe the other map's groups for the same key
                        probe@ while (true) {
                            val alsoMetadata = that.controlBytes
                            val indexed = p shr 3
                            // A group can straddle two Longs, so the next word's low bytes are
                            // shifted in; the sign mask zeroes that part when shift is 0, since a
                            // JVM shift by 64 acts as a shift by 0.
                            val shift = (p and 7) shl 3
                            val alsoIndexed = (alsoMetadata[indexed] ushr shift) or
                                ((alsoMetadata[indexed + 1] shl (64 - shift)) and (-shift.toLong() shr 63))

                            // Spreads h2 into every byte and xors, so bytes equal to h2 become
                            // zero.
                            val alsoh2 = (h2.toLong() * 0x101010101010101L) xor alsoIndexed
                            // Flags the high bit of each zero byte; a flag may be false, but the
                            // key comparison below rejects it.
                            var alsoMatchh2 = (alsoh2 - 0x101010101010101L) and alsoh2.inv() and -0x7f7f7f7f7f7f7f80L

                            while (alsoMatchh2 != 0L) {
                                // Byte position of the lowest flagged byte in the group.
                                val bb = java.lang.Long.numberOfTrailingZeros(alsoMatchh2) shr 3
                                val candidate = (p + bb) and probeMask
                                if (that.slotKeys[candidate] == key) {
                                    index2 = candidate
                                    break@probe
                                }
                                // Clears the lowest flag to try the next candidate.
                                alsoMatchh2 = alsoMatchh2 and (alsoMatchh2 - 1L)
                            }

                            // Probing stops once the group has a byte with its high bit set and
                            // bit 1 clear; the key then counts as absent.
                            val valueAndMask2 = alsoIndexed and (alsoIndexed.inv() shl 6) and -0x7f7f7f7f7f7f7f80L
                            if (valueAndMask2 != 0L) {
                                break
                            }

                            // The step grows by 8 each round, so the probe moves 8, then 16, then
                            // 24 slots on, wrapping through the mask.
                            o += 8
                            p = (p + o) and probeMask
                        }

                        if (index2 < 0 || value != that.slotHashes[index2]) {
                            return false
                        }
                    }
                    slots = slots shr 8
                }
                if (numSlots != 8) {
                    break
                }
            }
            if (i == lastIndex) {
                break
            }
        }
        return true
    }

    /**
     * Always "{}", whatever the map holds.
     */
    override fun toString(): String {

        return "{}"
    }

    /**
     * Reads each slot's control byte directly: slot 13 comes from word 1 shifted right by 40 bits.
     */
    private fun fullSlotCount(): Int {
        var count = 0
        for (index in slotKeys.indices) {
            if (((controlBytes[index shr 3] ushr ((index and 7) shl 3)) and 0xFFL) < 128) {
                count++
            }
        }
        return count
    }
}
