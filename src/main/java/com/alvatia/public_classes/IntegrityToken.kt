package com.alvatia.public_classes

import android.content.Context

/**
 * The Play app-integrity check's holder, built from the app context.
 */
class IntegrityToken(val context: Context)
