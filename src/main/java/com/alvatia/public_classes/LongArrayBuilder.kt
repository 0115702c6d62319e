/*
 * Seeds a GrowableLongList from a copy of initial; a null initial gives capacity 16 and size 0.
 */
package com.alvatia.public_classes

class LongArrayBuilder(initial: LongArray?) {
    @JvmField
    val list: GrowableLongList = GrowableLongList(initial?.copyOf() ?: LongArray(16), initial?.size ?: 0)
}
