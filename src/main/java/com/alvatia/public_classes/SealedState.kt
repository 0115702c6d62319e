/*
 * An open base state whose string form is always "Failed", including in subclasses that do not
 * override toString.
 */
package com.alvatia.public_classes

open class SealedState {
    override fun toString(): String = "Failed"
}
