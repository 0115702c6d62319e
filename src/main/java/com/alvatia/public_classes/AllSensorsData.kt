package com.alvatia.public_classes

import com.google.gson.annotations.SerializedName

data class AllSensorsData(
    @SerializedName("a")
    var accelerometerData: MutableList<BehaviouralSensorData> = mutableListOf(),
    @SerializedName("b")
    var gyroscopeData: MutableList<BehaviouralSensorData> = mutableListOf(),
    @SerializedName("c")
    var magneticFieldData: MutableList<BehaviouralSensorData> = mutableListOf(),
    @SerializedName("d")
    var pressureData: MutableList<BehaviouralSensorData> = mutableListOf()
) {
    /**
     * Empties the lists in place; anyone holding these list references sees them emptied.
     */
    fun clear() {
        accelerometerData.clear()
        gyroscopeData.clear()
        magneticFieldData.clear()
        pressureData.clear()
    }

    /**
     * Returns a copy that holds its own lists.
     */
    fun deepCopy(): AllSensorsData {
        // New ArrayLists mean a later clear() here leaves the copy intact; elements are shared,
        // not copied.
        return AllSensorsData(
            accelerometerData = ArrayList(accelerometerData),
            gyroscopeData = ArrayList(gyroscopeData),
            magneticFieldData = ArrayList(magneticFieldData),
            pressureData = ArrayList(pressureData)
        )
    }

    /** What is serialized for upload: a copy, so the store can go on filling this one. */
    fun toPayload(): AllSensorsData = deepCopy()
}
