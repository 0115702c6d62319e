/*
 * Holds one mutable position, which stays zero until a caller sets it.
 */
package com.alvatia.public_classes

/** A full-span item of a staggered grid, by adapter position. */
class SpanItem {
    var position = 0
}
