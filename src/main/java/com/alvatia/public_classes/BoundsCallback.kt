/*
 * Lets a bounds check query positions without knowing the view type; the child methods accept
 * null.
 */
package com.alvatia.public_classes

import android.view.View

/** Gives a bounds check the parent's edges and each child's edges. */
interface BoundsCallback {
    fun parentStart(): Int
    fun parentEnd(): Int
    fun childAt(index: Int): View?
    fun childStart(view: View?): Int
    fun childEnd(view: View?): Int
}
