/*
 * Gson model of installed-app data under keys "a" to "e": an app list, nullable install and update
 * timing strings, a string list and a count.
 */
package com.alvatia.public_classes

import com.google.gson.annotations.SerializedName
import com.alvatia.public_classes.PackageInfo2 as AppInstallInfo

data class InstalledAppsRawData(
    @SerializedName("a")
    val applicationsNamesList: List<AppInstallInfo>,
    @SerializedName("b")
    val appInstallTiming: String?,
    @SerializedName("c")
    val appUpdateTiming: String?,
    @SerializedName("d")
    val clickAutomatorInstalled: List<String>,
    @SerializedName("e")
    val systemAppCount: Int
)
