/*
 * Only this exact instance stands for all keys; an equal empty set does not.
 */
package com.alvatia.public_classes

/**
 * Key set that stands for every stored key; compared by identity.
 */
object PresenceDefaults {
    @JvmField
    val ALL_KEYS: Set<String> = mutableSetOf()
}
