package com.alvatia.public_classes

import android.content.Context

/**
 * The SDK's source of the app context, implemented by DeviceContext.
 */
interface ContextSource {
    val context: Context
}
