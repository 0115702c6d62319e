/*
 * Holds a string key and an optional Long value; equality compares both fields.
 */
package com.alvatia.public_classes

data class Preference(@JvmField val key: String, @JvmField val value: Long?)
