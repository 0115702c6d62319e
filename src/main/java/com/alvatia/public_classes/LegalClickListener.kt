/*
 * Routes clicks on the legal screen. Options 0 and 1 open a WebViewActivity with a title from
 * string resources and the matching URL; anything else closes the activity.
 */
package com.alvatia.public_classes

import android.content.Intent
import android.view.View
import com.calletor.R
import com.calletor.ui.ActivityLegal
import com.calletor.ui.WebViewActivity

/** The legal screen's rows: 0 opens the privacy policy, 1 the terms, any other option goes back. */
class LegalClickListener(private val activity: ActivityLegal, private val option: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (option) {
            // The title goes in the extra header and the page in web_url. The URL is read at click
            // time, so a later change to privacyPolicyUrl or tncUrl is picked up.
            0 -> activity.startActivity(Intent(activity, WebViewActivity::class.java)
                .putExtra("header", activity.getString(R.string.privacy_policy)).putExtra("web_url", activity.privacyPolicyUrl))
            1 -> activity.startActivity(Intent(activity, WebViewActivity::class.java)
                .putExtra("header", activity.getString(R.string.terms_of_service)).putExtra("web_url", activity.tncUrl))
            else -> activity.finish()
        }
    }
}
