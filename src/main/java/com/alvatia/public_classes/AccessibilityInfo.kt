/*
 * Describes an accessibility service as nested immutable values: the service's own settings sit at
 * the top, then its resolve info, which wraps its service info, which wraps its application info.
 * As data classes, two records with equal fields compare equal and can be copied with changes.
 */
package com.alvatia.public_classes

/** An enabled accessibility service as the device probe reports it, with its resolve, service and application info. */
data class AccessibilityInfo(
    val eventTypes: List<String>,
    val packageNames: List<String>,
    val feedbackTypes: List<String>,
    val notificationTimeout: Long,
    val nonInteractiveUiTimeoutMillis: Int,
    val interactiveUiTimeoutMillis: Int,
    val flags: List<String>,
    val id: String?,
    val resolveInfo: ResolveInfo2,
    val settingsActivityName: String?,
    val tileServiceName: String?,
    val description: String,
    val isAccessibilityTool: Boolean,
    val capabilities: List<String>,
)

data class ResolveInfo2(val name: String?, val serviceInfo: ServiceInfo2)

data class ServiceInfo2(
    val name: String?,
    val packageName: String?,
    val processName: String?,
    val permission: String?,
    val enabled: Boolean,
    val exported: Boolean,
    val applicationInfo: ApplicationInfo2,
)

/**
 * Every string here may be null except storageUuid, so whoever builds one must always supply it.
 */
data class ApplicationInfo2(
    val name: String?,
    val permission: String?,
    val packageName: String?,
    val className: String?,
    val processName: String?,
    val compileSdkVersion: Int,
    val minSdkVersion: Int,
    val targetSdkVersion: Int,
    val appComponentFactory: String?,
    val enabled: Boolean,
    val taskAffinity: String?,
    val dataDir: String?,
    val sourceDir: String?,
    val publicSourceDir: String?,
    val nativeLibraryDir: String?,
    val deviceProtectedDataDir: String?,
    val storageUuid: String,
)
