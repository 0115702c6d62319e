package com.alvatia.public_classes

/** What VirtualXposed and SandHook leave behind: files, Java properties and paths. */
object DetectionPaths {
    @JvmField
    val virtualXposedFiles = arrayOf(
        "/data/data/io.va.exposed", "/data/user/0/io.va.exposed", "/data/data/io.virtualapp",
        "/data/user/0/io.virtualapp", "/data/data/io.va.exposed/virtual", "/data/data/io.virtualapp/virtual",
        "/sdcard/VirtualXposed", "/storage/emulated/0/VirtualXposed", "/data/data/io.va.exposed64",
        "/data/user/0/io.va.exposed64"
    )
    @JvmField
    val xposedProperties = arrayOf(
        "vxp", "vxp.version", "virtualxposed", "va.version", "io.va.exposed", "exposed.version", "xposed.version",
        "xposed.bridge", "epic.enable", "lody.virtual", "io.virtualapp", "virtual.app", "va.host"
    )
    @JvmField
    val sandHookPaths = arrayOf("/data/local/tmp/sandhook", "/data/data/com.swift.sandhook")
}
