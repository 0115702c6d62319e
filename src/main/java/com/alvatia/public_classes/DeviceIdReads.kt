package com.alvatia.public_classes

import android.content.pm.PackageManager
import android.media.MediaDrm
import android.net.Uri
import android.os.Build
import java.security.MessageDigest
import java.util.UUID

// Device identifiers and root-related values that DeviceInfoContinuation reads, each through the source's context.

private fun ByteArray.toHex(): String = joinToString("") { "%02x".format(it) }

/** The Google Services Framework id, as hex; "" when Play services' gservices provider has none. */
fun gsfId(source: ContextSource): String =
    source.context.contentResolver.query(Uri.parse("content://com.google.android.gsf.gservices"), null, null, arrayOf("android_id"), null)
        ?.use { if (it.moveToFirst() && it.columnCount >= 2) it.getString(1)?.toLongOrNull()?.let(java.lang.Long::toHexString) else null } ?: ""

/** The SHA-1 of the app's first signing certificate, as hex. */
@Suppress("DEPRECATION")
fun signingCertificateSha1(source: ContextSource): String {
    val context = source.context
    val signatures = if (Build.VERSION.SDK_INT >= 28) {
        context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_SIGNING_CERTIFICATES).signingInfo?.apkContentsSigners
    } else {
        context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES).signatures
    }
    val first = signatures?.firstOrNull() ?: return ""
    return MessageDigest.getInstance("SHA-1").digest(first.toByteArray()).toHex()
}

/** The Widevine DRM device-unique id, as hex. */
fun widevineDrmId(source: ContextSource): String {
    val drm = MediaDrm(UUID.fromString("edef8ba9-79d6-4ace-a3c8-27dcd51d21ed"))
    return try {
        drm.getPropertyByteArray(MediaDrm.PROPERTY_DEVICE_UNIQUE_ID).toHex()
    } finally {
        drm.close()
    }
}

/** The build and boot properties that tell a rooted or unlocked device, beside the root checks. */
fun extraRootParams(source: ContextSource): Map<String, String> {
    val properties = SystemProperties.readAll()
    return linkedMapOf("tags" to (Build.TAGS ?: ""), "type" to Build.TYPE) +
        listOf("ro.debuggable", "ro.secure", "ro.boot.verifiedbootstate", "ro.boot.flash.locked", "ro.build.selinux")
            .associateWith { properties[it].orEmpty() }
}
