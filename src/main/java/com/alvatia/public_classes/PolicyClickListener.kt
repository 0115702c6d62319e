/*
 * onClick has an empty body, so a tap does nothing whatever the option.
 */
package com.alvatia.public_classes

import android.view.View

/** The legal screen's policy cards, which carry no page of their own: a tap does nothing. */
class PolicyClickListener(private val option: Int) : View.OnClickListener {
    override fun onClick(view: View) {}
}
