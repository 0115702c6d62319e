/*
 * A read-only list base whose size comes from getCount and whose removeAt always throws
 * UnsupportedOperationException.
 */
package com.alvatia.public_classes

import java.util.AbstractList

abstract class IndexedAbstractList() : AbstractList<Any?>() {

    constructor(marker: Int) : this()

    abstract fun getCount(): Int

    abstract fun getItem(i: Int): Any?

    final override fun removeAt(index: Int): Any? {
        throw UnsupportedOperationException()
    }

    final override val size: Int
        get() = getCount()

}
