/*
 * check has an empty body, so any target, null included, and any kind return straight away.
 */
package com.alvatia.public_classes

import android.content.Context

/**
 * The device context's plug-in helper. ModuleScanCoroutine asks it to check a screen: kind 0 when the
 * scan starts, 1 and 2 when the SDK config names that screen. Nothing in the tree says more of what
 * the check does, so it records nothing and changes nothing.
 */
class PluginInstaller(private val context: Context) {
    fun check(target: Context?, kind: Int) {}
}
