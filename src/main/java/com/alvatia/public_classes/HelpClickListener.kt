/*
 * Both page options open WebViewActivity with a header extra and a web_url extra. The URL fields
 * are read from the activity at click time, not when the listener is built.
 */
package com.alvatia.public_classes

import android.content.Intent
import android.view.View
import com.calletor.R
import com.calletor.ui.ActivityHelp
import com.calletor.ui.WebViewActivity

/** The help screen's rows: 0 opens the FAQ page, 1 the contact-us page, any other option goes back. */
class HelpClickListener(private val activity: ActivityHelp, private val option: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (option) {
            0 -> activity.startActivity(Intent(activity, WebViewActivity::class.java)
                .putExtra("header", activity.getString(R.string.faq)).putExtra("web_url", activity.faqUrl))
            1 -> activity.startActivity(Intent(activity, WebViewActivity::class.java)
                .putExtra("header", activity.getString(R.string.contact_us_header)).putExtra("web_url", activity.contactUsUrl))
            else -> activity.finish()
        }
    }
}
