/*
 * A fingerprint function: params that serialize to the same JSON give the same code.
 */
package com.alvatia.public_classes

/**
 * The state of the device params a response was fetched for: the hash code of their JSON, so any
 * serialized difference counts as a change.
 */
object ConfigChecker {
    /**
     * The JSON, and so the code, depends on how sdkInstance.gson is set up, including its field
     * naming and null handling. Codes are therefore only comparable when made with the same Gson.
     */
    fun compare(deviceParams: DeviceParams, sdkInstance: SdkInstance): Int = sdkInstance.gson.toJson(deviceParams).hashCode()
}
