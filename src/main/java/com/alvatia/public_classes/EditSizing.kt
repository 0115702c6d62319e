/*
 * padding is read once, at construction, from the dimension resource and rounded to whole pixels,
 * so 2.6 becomes 3.
 */
package com.alvatia.public_classes

import android.content.Context
import com.calletor.R
import kotlin.math.roundToInt

/** The context and the padding (the viewer's boundary width) of FlowHolder's text editors. */
class EditSizing(val context: Context, val kind: Int, val flags: Int) {
    val padding = context.resources.getDimension(R.dimen.form_widget_edit_text_boundary_width).roundToInt()
}
