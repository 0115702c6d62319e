/*
 * Wraps a Locale for use as a map or set key; equality, hashing and the text form all rest on the
 * same language tag.
 */
package com.alvatia.public_classes

import java.util.Locale

// Locales are compared by their language tag.
class LocaleKey(val locale: Locale) {
    override fun equals(other: Any?): Boolean {
        if (other == null) return false
        if (other !is LocaleKey) return false

        if (this === other) return true

        return locale.toLanguageTag().equals(other.locale.toLanguageTag())
    }

    override fun hashCode(): Int {
        return locale.toLanguageTag().hashCode()
    }

    override fun toString(): String {
        return locale.toLanguageTag()
    }
}
