package com.alvatia.public_classes

import android.content.Context

/** The TaiChi detector's context, which its checks read packages and files through. */
class ContextHelperAlt(@JvmField val context: Context)
