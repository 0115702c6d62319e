/*
 * Records itself and its argument in two shared slots, then answers false only when index 6 is
 * applied to an IndexedFunction of index 8.
 */
package com.alvatia.public_classes

/**
 * A self-check's function: applied to another, it tells whether either index read back changed, which
 * happens only when the runtime is tampered with.
 */
class IndexedFunction(private val index: Int) : (Any?) -> Any? {
    override fun invoke(other: Any?): Any? {
        GuardedSlot.value = this
        PendingSlot.value = other
        return index != 6 || (other as? IndexedFunction)?.index != 8
    }
}
