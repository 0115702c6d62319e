package com.alvatia.public_classes

import android.content.Context

/** The factory-reset check's detector: reads the keyguard state through its context. */
class FactoryResetDetector(@JvmField val context: Context)
