package com.alvatia.public_classes

import android.content.Context

/** The hooking detector: its checks read packages, files and properties through [context]. */
class ContinuationOwner(@JvmField val context: Context?)
