/*
 * Holds the lookup tables that an emulator check reads: model names, phone-number and device-id
 * strings, several groups of file paths, one /proc marker, and property expectations. All values
 * are built once when the object first initializes. The arrays are mutable, so writing into one
 * changes it for every later reader.
 */
package com.alvatia.public_classes

/** What the emulator check looks for: known emulator identifiers, files, /proc markers and system properties. */
object SignalConstants {
    val knownDeviceModels = listOf("sdk", "google_sdk", "sdk_gphone_x86", "sdk_gphone64_x86_64", "Emulator", "Android SDK built for x86")
    /**
     * Step 2 over the inclusive range gives sixteen strings: 15555215554, 15555215556, and so on
     * up to 15555215584.
     */
    val knownPhoneNumbers = (15555215554L..15555215584L step 2).map { it.toString() }
    val knownDeviceIds = listOf("000000000000000", "e2239f6cd68b796a", "012345678912345")
    val primaryFiles = arrayOf("/dev/socket/genyd", "/dev/socket/baseband_genyd")
    val secondaryFiles = arrayOf("/dev/socket/qemud", "/dev/qemu_pipe")
    val tertiaryFiles = arrayOf(
        "ueventd.android_x86.rc", "x86.prop", "ueventd.ttVM_x86.rc", "init.ttVM_x86.rc",
        "fstab.ttVM_x86", "fstab.vbox86", "init.vbox86.rc", "ueventd.vbox86.rc",
    )
    val procMarkers = arrayOf("goldfish")
    val fallbackFiles = arrayOf("fstab.andy", "ueventd.andy.rc")
    /**
     * Fifteen pairs of property name and value; eight of them carry null as the value.
     */
    val propertyChecks = arrayOf<Pair<String, String?>>(
        "init.svc.qemud" to null, "init.svc.qemu-props" to null, "qemu.hw.mainkeys" to null,
        "qemu.sf.fake_camera" to null, "qemu.sf.lcd_density" to null, "ro.bootloader" to "unknown",
        "ro.bootmode" to "unknown", "ro.hardware" to "goldfish", "ro.kernel.android.qemud" to null,
        "ro.kernel.qemu.gles" to null, "ro.kernel.qemu" to "1", "ro.product.device" to "generic",
        "ro.product.model" to "sdk", "ro.product.name" to "sdk", "ro.serialno" to null,
    )
    val lateFiles = arrayOf("fstab.nox", "init.nox.rc", "ueventd.nox.rc")
    val finalFiles = arrayOf("/system/lib/libc_malloc_debug_qemu.so", "/sys/qemu_trace", "/system/bin/qemu-props")
}
