/*
 * One ConfigValues with every field null is created once per process and returned by all three
 * accessors, so they all hand back the same object.
 */
package com.alvatia.public_classes

/**
 * The config to fall back on when none has been fetched: ConfigValues with its defaults.
 */
class ConfigRepository {
    companion object {
        private val defaults = ConfigValues()

        @JvmStatic fun defaultValues(): ConfigValues = defaults

        @JvmStatic fun getInstance(): ConfigValues = defaults

        @JvmStatic fun get(): ConfigValues = defaults
    }
}
