/*
 * Holds an optional default KeyState and two hash maps keyed by StateKey. The companion's two
 * markers are distinct objects, each equal only to itself.
 */
package com.alvatia.public_classes

/** Keys split into repeating and single ones; a key is in exactly one of the two maps. */
class KeyStateMap {
    @JvmField
    var keyState: KeyState? = null

    @JvmField
    val repeatingKeys: MutableMap<StateKey, Any> = HashMap()

    @JvmField
    val singleKeys: MutableMap<StateKey, Any> = HashMap()

    companion object {
        @JvmField
        val REPEATING_MARKER = Any()

        @JvmField
        val SINGLE_MARKER = Any()
    }
}
