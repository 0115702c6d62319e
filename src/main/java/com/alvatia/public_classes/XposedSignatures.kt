/*
 * Holds three fixed name lists tied to a hooking framework and its variants: Java system property
 * keys, fully qualified class names and Android package names. @JvmField exposes each list as a
 * static field, so Java reads them without getters.
 */
package com.alvatia.public_classes

/** What Xposed and its forks leave behind: Java properties, bridge classes and manager packages. */
object XposedSignatures {
    @JvmField
    val SYSTEM_PROPERTIES = listOf("xposed.version", "xposed.bridge", "lsposed.version", "edxp.version")
    @JvmField
    val CLASS_NAMES = listOf(
        "de.robv.android.xposed.XposedBridge", "de.robv.android.xposed.XposedHelpers",
        "org.lsposed.lspd.core.Main", "com.elderdrivers.riru.edxp.core.Main"
    )
    @JvmField
    val PACKAGE_NAMES = listOf(
        "de.robv.android.xposed.installer", "org.lsposed.manager", "org.meowcat.edxposed.manager",
        "com.solohsu.android.edxp.manager", "io.github.lsposed.manager"
    )
}
