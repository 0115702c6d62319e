/*
 * Implementers report the scale their bitmap content was drawn at.
 */
package com.alvatia.public_classes

/** What a PageRenderer has drawn of its page, at the scale it was drawn. */
interface PageBitmap {
    fun scale(): Float
}
