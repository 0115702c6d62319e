package com.alvatia.public_classes

data class SdkConfig(
    val stableVersion: Int,
    val updateConfig: Boolean?,
    val behaviouralEnabled: Boolean,
    val cookie: String?,
    val updateCookie: Boolean
)
