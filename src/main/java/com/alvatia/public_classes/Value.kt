/*
 * Wraps any value and hands equality and hashing to it, so two Values holding equal contents, or
 * both holding null, compare equal.
 */
package com.alvatia.public_classes

class Value(val value: Any?) {
    override fun equals(other: Any?): Boolean {
        if (other is Value) {
            return value == other.value
        }
        return false
    }

    override fun hashCode(): Int {
        return value?.hashCode() ?: 0
    }

    override fun toString(): String {
        val v = value
        // A ClosedState prints as itself, without the Value wrapper.
        return if (v is ClosedState) v.toString() else "Value($v)"
    }

    companion object {
        @JvmField
        val sealedState = SealedState()
    }
}
