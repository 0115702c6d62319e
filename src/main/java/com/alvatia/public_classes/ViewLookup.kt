/*
 * Delegates to ViewBindings.findChildViewById, which searches the children of rootView and their
 * subtrees, and returns null when none has the id.
 */
package com.alvatia.public_classes

import android.view.View
import androidx.viewbinding.ViewBindings

/** A child view looked up by id, as the screens' view bindings look them up. */
object ViewLookup {
    @JvmStatic
    fun findChildViewById(rootView: View, id: Int): View? = ViewBindings.findChildViewById(rootView, id)
}
