/*
 * A non-cancelable dialog holding only a ProgressBar on a transparent window. Showing and hiding
 * check isShowing first, and both are reachable under several names.
 */
package com.alvatia.public_classes

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.ProgressBar

/** The modal spinner a screen shows while one of its backend calls runs. */
class LoadingDialog(context: Context) : Dialog(context) {
    init {
        setContentView(ProgressBar(context))
        // Back presses and touches outside do not close it.
        setCancelable(false)
        // window can be null, hence the safe call; the transparent background leaves only the
        // spinner visible.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    fun showLoading() {
        // Checking isShowing first means repeated calls show the dialog once.
        if (!isShowing) show()
    }

    fun dismissLoading() {
        if (isShowing) dismiss()
    }

    /**
     * Aliases that forward to showLoading and dismissLoading, with the same guards.
     */
    fun showLoader() = showLoading()

    fun hideLoader() = dismissLoading()

    fun hideLoading() = dismissLoading()
}
