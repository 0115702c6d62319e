/*
 * Holds a hyperlink found in a PDF selection, with its link target, visible text and page
 * rectangles, and compares instances by value over all three fields.
 */
package com.alvatia.public_classes

import android.net.Uri
import androidx.pdf.PdfRect

class HyperLinkSelection(
    val uri: Uri,
    override val text: CharSequence,
    override val bounds: List<PdfRect>,
) : TextSelection {
    override fun toString(): String = "HyperLinkSelection: link $uri text $text bounds $bounds"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || other !is HyperLinkSelection) return false
        return other.uri == uri && other.text == text && other.bounds == bounds
    }

    override fun hashCode(): Int {
        // Weights uri by 961 and text by 31 over the same three fields that equals compares.
        return uri.hashCode() * 31 * 31 + text.hashCode() * 31 + bounds.hashCode()
    }
}
