/*
 * Holds a tag, an item and a range from start to end, rejecting start greater than end while
 * allowing start equal to end. Equality and hashCode use the same four fields, so equal ranges
 * hash alike.
 */
package com.alvatia.public_classes

class TaggedRange(val tag: String, val start: Int, val end: Int, val item: Any?) {

    init {
        if (start > end) {
            throw IllegalArgumentException("Reversed range is not supported")
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TaggedRange) return false

        return item == other.item &&
                start == other.start &&
                end == other.end &&
                tag == other.tag
    }

    override fun hashCode(): Int {
        var result = item?.hashCode() ?: 0
        result = 31 * result + start
        result = 31 * result + end
        result = 31 * result + tag.hashCode()
        return result
    }

    override fun toString(): String {
        return "Range(item=$item, start=$start, end=$end, tag=$tag)"
    }
}
