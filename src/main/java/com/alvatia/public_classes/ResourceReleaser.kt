/*
 * release has an empty body, so calling it has no effect.
 */
package com.alvatia.public_classes

object ResourceReleaser {
    @JvmStatic
    fun release() {
    }
}
