/*
 * Lazily splits input.text into index ranges between the delimiters that input.finder locates.
 * finder takes the text and a start index and returns a pair of match start and length, or null
 * when none remains. state is -1 while the next range is uncomputed, 1 while current holds it and
 * 0 when done. Both hasNext and next call advance only in state -1.
 */
package com.alvatia.public_classes

class SplitIterator(@JvmField val input: DelimitedRangesSource) : Iterator<Any?> {
    @JvmField var state = -1
    @JvmField var current: IntRange? = null
    @JvmField var searchPos = 0.coerceIn(0, input.text.length)
    @JvmField var nextStart: Int = searchPos
    @JvmField var matchCount = 0

    fun advance() {
        val text = input.text
        if (nextStart < 0) {
            state = 0
            current = null
            return
        }

        val limit = input.limit
        // A positive limit makes the limit-th range take the rest of the text. Example: limit 2
        // with a comma finder on "a,b,c" gives 0..0, then 2..4.
        if ((limit > 0 && ++matchCount >= limit) || nextStart > text.length) {
            // After an empty match at the end, searchPos equals the length, so this gives an empty
            // range.
            current = IntRange(searchPos, text.lastIndex)
            nextStart = -1
        } else {
            val operation = input.finder
            val match = operation.invoke(text, nextStart) as ObjectPair?
            if (match == null) {
                current = IntRange(searchPos, text.lastIndex)
                nextStart = -1
            } else {
                val matchStart = (match.first as Number).toInt()
                val matchLength = (match.second as Number).toInt()

                current = searchPos until matchStart
                searchPos = matchStart + matchLength
                // An empty match moves the next search one position on so the finder cannot return
                // the same spot forever. The next range still starts at the match end.
                nextStart = searchPos + (if (matchLength == 0) 1 else 0)
            }
        }

        state = 1
    }

    override fun hasNext(): Boolean {
        if (state == -1) advance()
        return state == 1
    }

    override fun next(): Any? {
        if (state == -1) {
            advance()
        }

        when (state) {
            1 -> {
                val qe = current!!
                current = null
                state = -1
                return qe
            }

            else -> {
                throw NoSuchElementException()
                return null
            }
        }
    }
}
