package com.alvatia.public_classes

import com.google.gson.annotations.SerializedName

/** Package metadata, serialized with short JSON keys. */
data class PackageInfo2(
    @SerializedName("a") private val packageName: String,
    @SerializedName("b") private val sourceDir: String?,
    @SerializedName("c") private val installingPackageName: String?,
) {
    /**
     * Prints the field names, not the serialized keys. Null fields show as "null".
     */
    override fun toString(): String {
        return "PackageInfo(packageName=" + packageName + ", sourceDir=" + sourceDir +
            ", installingPackageName=" + installingPackageName + ")"
    }
}
