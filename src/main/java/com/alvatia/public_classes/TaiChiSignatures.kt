/*
 * Holds four fixed string tables, exposed to Java as static fields through JvmField: three class
 * names, eleven file paths, four property names and seven package names. The arrays are mutable,
 * so writing into one changes it for every reader.
 */
package com.alvatia.public_classes

/** What TaiChi leaves behind: classes, files, Java properties and packages. */
object TaiChiSignatures {
    @JvmField
    val classNames = arrayOf("me.weishu.exposed.ExposedBridge", "me.weishu.epic.art.EpicNative", "me.weishu.reflection.Reflection")
    @JvmField
    val filePaths = arrayOf(
        "/data/data/me.weishu.exp", "/data/user/0/me.weishu.exp", "/data/app/me.weishu.exp-1",
        "/data/app/me.weishu.exp-2", "/sdcard/Android/data/me.weishu.exp", "/storage/emulated/0/Android/data/me.weishu.exp",
        "/data/data/me.weishu.exp/files/exposed", "/data/data/me.weishu.exp/app_exposed", "/data/data/me.weishu.exp/cache/exposed",
        "/data/user_de/0/me.weishu.exp", "/data/local/tmp/taichi"
    )
    @JvmField
    val systemProperties = arrayOf("taichi.version", "exposed.enable", "me.weishu.exp", "epic.version")
    @JvmField
    val packageNames = arrayOf(
        "me.weishu.exp", "me.weishu.exposed", "me.weishu.taichi", "com.taichi.exp",
        "me.weishu.exp.lite", "me.weishu.epic", "me.weishu.freereflection"
    )
}
