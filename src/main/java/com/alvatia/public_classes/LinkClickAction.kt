/*
 * A no-argument function object, so it can be passed wherever a () -> Unit click handler is
 * expected.
 */
package com.alvatia.public_classes

import android.app.Activity
import android.content.Intent
import android.net.Uri

/**
 * Opens [url] in a browser from [activity]; [linkIndex] only tells a screen's links apart. An
 * empty url opens nothing.
 */
class LinkClickAction(
    private val activity: Activity,
    private val url: String,
    private val linkIndex: Int = 0
) : () -> Unit {
    override fun invoke() {
        if (url.isNotEmpty()) {
            // ACTION_VIEW lets the system choose the app; startActivity throws
            // ActivityNotFoundException when none matches.
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        }
    }
}
