/*
 * Walks a MutableList in both directions and edits it in place through base, which is the caller's
 * own list, so every change shows there at once. type picks the cursor convention: with 0, i sits
 * on the element last passed from the front, and with 1, i is the index next would return. Every
 * method reads and moves i under the convention that type selects.
 */
package com.alvatia.public_classes

class BidirectionalListIterator(
    list: MutableList<Any?>,
    index: Int,
    val type: Int
) : MutableListIterator<Any?> {

    val base: MutableList<Any?> = list

    // Type 1 keeps the cursor on the next element; other types keep it on the one before.
    var i: Int = if (type == 1) index else index - 1

    override fun add(any: Any?) {
        if (this.type == 0) {
            // Type 0 inserts after i and steps onto the new element. Type 1 inserts at the cursor
            // and steps past it, so the following next still returns the same element.
            this.base.add(++this.i, any)
        } else {
            this.base.add(this.i++, any)
        }
    }

    override fun hasNext(): Boolean {
        return if (this.type == 0) {
            this.i < this.base.size - 1
        } else {
            this.i < this.base.size
        }
    }

    override fun hasPrevious(): Boolean {
        return if (this.type == 0) {
            this.i >= 0
        } else {
            this.i > 0
        }
    }

    /**
     * For list a, b, c built at index 1, type 0 starts with i at 0, and next raises i to 1 and
     * returns b. Type 1 starts with i at 1, returns b and moves to 2. Both then report nextIndex
     * 2.
     */
    override operator fun next(): Any? {
        if (this.type == 0) {
            var mutableList = this.base
            val i = ++this.i
            return mutableList[i]

        } else {
            val mutableList2 = this.base
            val i2 = this.i++
            return mutableList2.get(i2)
        }
    }

    override fun nextIndex(): Int {
        return if (this.type == 0) {
            this.i + 1
        } else {
            this.i
        }
    }

    override fun previous(): Any? {
        if (this.type == 0) {
            var mutableList = this.base
            val i = this.i--
            return mutableList[i]
        } else {
            var mutableList2 = this.base
            val i2 = --this.i

           return mutableList2[i2]
        }
    }

    override fun previousIndex(): Int {
        return if (this.type == 0) {
            this.i
        } else {
            this.i - 1
        }


    }

    public override fun remove() {
        if (this.type == 0) {
            this.base.removeAt(this.i)
            this.i--
        } else {
            // Removes the element just before the cursor and pulls the cursor back over it.
            this.base.removeAt(--this.i)
        }
    }

    public override fun set(any: Any?): Unit {
        // Writes the element just returned. For type 1 that is the one just before the cursor.
        if (this.type == 1) {
            this.base[this.i - 1] = any
        } else {
            this.base[this.i] = any
        }
    }
}
