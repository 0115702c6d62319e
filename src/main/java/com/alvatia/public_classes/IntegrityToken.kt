/*
 * Holds a check's token and its outcome. passed changes only through onSuccess and onFailure, so
 * outside code can read it but never set it.
 */
package com.alvatia.public_classes

import android.content.Context

/**
 * The Play app-integrity check's holder, built from the app context. It keeps the name the check
 * ran for and whether the config let it through (null until it has run).
 */
class IntegrityToken(val context: Context) {
    var token: String? = null
    var passed: Boolean? = null
        private set

    fun onSuccess() {
        passed = true
    }

    fun onFailure() {
        passed = false
    }
}
