/*
 * Holds one device's raw hardware readings as an immutable record for Gson: memory and storage
 * sizes, CPU details, sensors, input devices, cameras, battery state and GPU data. Each property
 * is written under a one-letter JSON key from its @SerializedName, so renaming a Kotlin property
 * leaves the JSON unchanged, but editing a key string changes it.
 */
package com.alvatia.public_classes

import com.google.gson.annotations.SerializedName

/**
 * Battery readings, cpuCount and cpuSpeed are kept as nullable strings, while coresCount and
 * audioCurrentVolume are required ints.
 */
data class HardwareFingerprintRawData(
    @SerializedName("a")
    val manufacturerName: String?,
    @SerializedName("b")
    val modelName: String?,
    @SerializedName("c")
    val totalRAM: MemorySize,
    @SerializedName("d")
    val totalInternalStorageSpace: MemorySize,
    @SerializedName("e")
    val totalExternalStorageSpace: MemorySize?,
    @SerializedName("f")
    val procCpuInfo: Map<String, String>,
    @SerializedName("g")
    val sensors: List<SensorData>,
    @SerializedName("h")
    val inputDevices: List<InputDeviceData>,
    @SerializedName("i")
    val batteryHealth: String?,
    @SerializedName("j")
    val batteryFullCapacity: String?,
    @SerializedName("k")
    val cameraList: List<CameraInfo>,
    @SerializedName("l")
    val glesVersion: String?,
    @SerializedName("m")
    val abiType: String?,
    @SerializedName("n")
    val coresCount: Int,
    @SerializedName("o")
    val audioCurrentVolume: Int,
    @SerializedName("p")
    val batteryChargeStatus: String?,
    @SerializedName("q")
    val batteryLevel: String?,
    @SerializedName("r")
    val batteryTemperature: String?,
    @SerializedName("s")
    val batteryVoltage: String?,
    @SerializedName("t")
    val cpuCount: String?,
    @SerializedName("u")
    val cpuHash: String?,
    @SerializedName("v")
    val cpuSpeed: String?,
    @SerializedName("w")
    val cpuType: String?,
    @SerializedName("x")
    val deviceHash: String?,
    @SerializedName("y")
    val biometricStatus: String?,
    @SerializedName("z")
    val gpuInfo: GpuInfo?
)
