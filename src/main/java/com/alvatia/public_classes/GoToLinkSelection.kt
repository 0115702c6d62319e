/*
 * A text selection that also carries a link destination within the document; toString prints the
 * destination, text and bounds through their own string forms.
 */
package com.alvatia.public_classes

import android.graphics.RectF
import androidx.pdf.selection.model.GoToLinkSelection.Destination

data class GoToLinkSelection(
    val destination: Destination,
    override val text: CharSequence,
    override val bounds: List<RectF>
) : TextSelection {
    override fun toString(): String {
        return "GoToLinkSelection: destination $destination text $text bounds $bounds"
    }
}
