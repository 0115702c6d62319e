/*
 * Builds one SpannableString over text and adds a clickable span for each matched item. It then
 * installs the string together with the movement method that lets taps reach the spans.
 */
package com.alvatia.public_classes

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

/**
 * Shows [text] with the first occurrence of each item's text coloured, underlined and running the
 * item's action when tapped. Items whose text does not occur are skipped.
 */
fun TextView.highlightMatches(text: String, items: List<ClickableItem>) {
    val spannable = SpannableString(text)
    for (item in items) {
        // indexOf finds only the first occurrence. For text "Read the Terms" and item text
        // "Terms", start is 9 and the span covers 9 to 14. A missing item gives -1 and is skipped.
        val start = text.indexOf(item.text)
        if (start == -1) continue
        spannable.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                item.action()
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = item.color
                ds.isUnderlineText = true
            }
        }, start, start + item.text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    this.text = spannable
    // Taps reach the spans only through LinkMovementMethod; the transparent highlight hides the
    // tint on press.
    movementMethod = LinkMovementMethod.getInstance()
    highlightColor = Color.TRANSPARENT
}
