package com.alvatia.public_classes

import android.content.Context

/** A hook detector's context, which its checks read packages and files through. */
class ContextHelper(@JvmField val context: Context)
