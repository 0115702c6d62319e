/*
 * Base for lists backed by an elements array whose first size slots hold the contents. It provides
 * element-wise search, equality, hashing and printing. A subclass must assign elements before any
 * of these run, or the lateinit access throws.
 */
package com.alvatia.public_classes

public abstract class ObjectArrayList {

	public var size: Int = 0

	public lateinit var elements: Array<Any?>

	/**
	 * Returns the first matching index, or -1 if there is none. Non-null elements are matched
	 * through their equals.
	 */
	public fun indexOf(element: Any?): Int {
		val array = elements
		if (element == null) {
			for (index in 0 until size) {
				if (array[index] == null) {
					return index
				}
			}
		} else {
			for (index in 0 until size) {
				if (element == array[index]) {
					return index
				}
			}
		}
		return -1
	}

	public fun throwIndexOutOfBounds(index: Int) {
		// With size 3 the message reads "Index 5 must be in 0..2"; with size 0 the range shows as
		// 0..-1.
		throw IndexOutOfBoundsException("Index $index must be in 0..${size - 1}")
	}

	override fun equals(other: Any?): Boolean {
		if (other !is ObjectArrayList) {
			return false
		}
		if (other.size != size) {
			return false
		}
		val a = elements
		val b = other.elements
		for (index in 0 until size) {
			if (a[index] != b[index]) {
				return false
			}
		}
		return true
	}

	override fun hashCode(): Int {
		var hashCode = 0
		val array = elements
		for (index in 0 until size) {
			// The per-element terms are summed, so order does not matter: [a, b] and [b, a] get
			// the same hash.
			hashCode += 31 * (array[index]?.hashCode() ?: 0)
		}
		return hashCode
	}

	override fun toString(): String = buildString {
		append('[')
		val array = elements
		for (index in 0 until size) {
			if (index > 0) {
				append(", ")
			}
			val element = array[index]
			// A list that contains itself prints "(this)" instead of recursing into its own
			// toString.
			append(if (element === this@ObjectArrayList) "(this)" else element.toString())
		}
		append(']')
	}
}
