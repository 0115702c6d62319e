package com.calletor.ui

import android.app.Activity
import android.content.Intent

/** Starts screen T with the extras [extras] puts, and finishes this one when finishCurrent is set. */
inline fun <reified T : Activity> Activity.openActivity(finishCurrent: Boolean = false, extras: Intent.() -> Unit = {}) {
    startActivity(Intent(this, T::class.java).apply(extras))
    if (finishCurrent) finish()
}
