package com.alvatia.public_classes

// Emits every element of the set: the overflow entries first, then the members held in the low and high bit words
suspend fun SequenceScope<Long>.emitBits(snapshot: PersistentLongSet) {
    val high = snapshot.highBits
    val snapOffset = snapshot.offset
    val snapLow = snapshot.lowBits
    val snapOverflow = snapshot.overflow
    if (snapOverflow != null) for (x in snapOverflow) yield(x)
    if (snapLow != 0L) for (i in 0 until 64) { if (snapLow and (1L shl i) != 0L) yield(snapOffset + i.toLong()) }
    // A set high word bit i stands for offset + 64 + i, so bit 3 at offset 100 emits 167.
    if (high != 0L) for (i in 0 until 64) { if (high and (1L shl i) != 0L) yield(snapOffset + i.toLong() + 64L) }
}
