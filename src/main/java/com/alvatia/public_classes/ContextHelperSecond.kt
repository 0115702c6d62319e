package com.alvatia.public_classes

import android.content.Context

/** The Xposed detector's context, which its checks read packages through; kind is the caller's variant. */
class ContextHelperSecond(@JvmField val context: Context, @JvmField val kind: Int)
