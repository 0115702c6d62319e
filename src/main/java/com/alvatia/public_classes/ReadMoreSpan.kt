/*
 * Provides a clickable span on OTPActivity text that switches between a shortened and a full view
 * of `fullMessage`. Mode 0 passes the full message back to activity.truncateWithReadMore. Any
 * other mode fills the terms checkbox with the full message followed by a bold "Read less" link,
 * and that link is a new mode‑0 span. In both modes the link is drawn in mobile_link_green with no
 * underline.
 */
package com.alvatia.public_classes

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.StyleSpan
import android.view.View
import com.calletor.R
import com.calletor.ui.OTPActivity

class ReadMoreSpan(
    private val activity: OTPActivity,
    private val fullMessage: SpannableStringBuilder,
    private val destinationIntent: Int
) : ClickableSpan() {

    override fun onClick(widget: View) {
        when (destinationIntent) {
            0 -> {
                activity.truncateWithReadMore(fullMessage)
            }
            else -> {
                val message = activity.binding.termsCheckBox
                // The text is copied into a new builder so the appends below leave `fullMessage`
                // unchanged, which lets the mode‑0 span get the original text back.
                val spannable = SpannableStringBuilder(fullMessage)
                spannable.append("  ")
                // For example, a 40‑character message plus two spaces gives startIndex 42, and the
                // link covers positions 42 to 51.
                val startIndex = spannable.length
                spannable.append("Read less") 

                spannable.setSpan(ReadMoreSpan(activity, fullMessage, 0), startIndex, spannable.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                spannable.setSpan(StyleSpan(Typeface.BOLD), startIndex, spannable.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                message.text = spannable
                // Without LinkMovementMethod, a tap never reaches the span's onClick.
                message.movementMethod = LinkMovementMethod.getInstance()
            }
        }
    }

    override fun updateDrawState(ds: TextPaint) {
        when(destinationIntent){
            0 -> {
                ds.color = activity.getColor(R.color.mobile_link_green)
                ds.isUnderlineText = false
            }
            else ->{
                ds.color = activity.getColor(R.color.mobile_link_green)
                ds.isUnderlineText = false
            }
        }
    }
}
