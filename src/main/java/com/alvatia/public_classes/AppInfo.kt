/*
 * The package is looked up once, when the object is constructed. A missing SDK context or a failed
 * lookup leaves packageInfo null, and the getters then give 0 and an empty string.
 */
package com.alvatia.public_classes

import android.os.Build

/** The host app as the SDK's headers name it: package name, version code and version name. */
data class AppInfo(val identifier: String) {
    private val packageInfo = runCatching {
        SdkInstance.instance?.context?.packageManager?.getPackageInfo(identifier, 0)
    }.getOrNull()

    val versionCode: Long
        get() = packageInfo?.let { if (Build.VERSION.SDK_INT >= 28) it.longVersionCode else it.versionCode.toLong() } ?: 0L

    val versionName: String
        get() = packageInfo?.versionName ?: ""
}
