/*
 * Implementers report through one read-only property whether the key repeats.
 */
package com.alvatia.public_classes

/** A key of a KeyStateMap; repeating keys may hold several values. */
interface StateKey {
    val isRepeating: Boolean
}
