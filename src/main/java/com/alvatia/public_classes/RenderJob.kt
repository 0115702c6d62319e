/*
 * isActive reports whether the work is still running; cancel stops it.
 */
package com.alvatia.public_classes

/** The render work running for a page. */
interface RenderJob {
    fun isActive(): Boolean

    fun cancel()
}
