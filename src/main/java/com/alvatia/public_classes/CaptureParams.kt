/*
 * Holds one capture's identifier, start and stop times and screens, plus an optional chunk number
 * and context, as fields that Gson reads and writes under the keys in their annotations. Only the
 * chunk number can change after construction, through setChunkId, and it takes part in equality
 * and hashing like every other field.
 */
package com.alvatia.public_classes

import com.google.gson.annotations.SerializedName
import com.alvatia.intelligence.behavioural.model.CaptureContext

class CaptureParams(
    @SerializedName("a") private var captureId: String = "",
    @SerializedName("b") private var captureStartTime: Long = -1L,
    @SerializedName("c") private var captureStopTime: Long = -1L,
    @SerializedName("d") private var captureStartScreen: String = "",
    @SerializedName("e") private var captureStopScreen: String = "",
    captureContext: CaptureContext? = null,
) {
    /**
     * Not a constructor parameter, so a new instance has no chunk until setChunkId is called.
     */
    @SerializedName("f")
    private var chunkId: Int? = null

    @SerializedName("g")
    var captureContext: CaptureContext? = captureContext
        /**
         * Readable from outside but assignable only inside this class, so the constructor argument
         * is its only source here.
         */
        private set

    fun setChunkId(chunkId: Int?) {
        this.chunkId = chunkId
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CaptureParams) return false
        if (captureId != other.captureId) return false
        if (captureStartTime != other.captureStartTime) return false
        if (captureStopTime != other.captureStopTime) return false
        if (captureStartScreen != other.captureStartScreen) return false
        if (captureStopScreen != other.captureStopScreen) return false
        if (chunkId != other.chunkId) return false
        if (captureContext != other.captureContext) return false
        return true
    }

    /**
     * Set the chunk number before using the object as a hashed key, since changing it alters this
     * value; null chunk or context adds 0, matching equals.
     */
    override fun hashCode(): Int {
        var result = captureId.hashCode()
        result = 31 * result + captureStartTime.hashCode()
        result = 31 * result + captureStopTime.hashCode()
        result = 31 * result + captureStartScreen.hashCode()
        result = 31 * result + captureStopScreen.hashCode()
        result = 31 * result + (chunkId?.hashCode() ?: 0)
        result = 31 * result + (captureContext?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "CaptureParamsBehavioural(captureId=$captureId, captureStartTime=$captureStartTime, captureStopTime=$captureStopTime, captureStartScreen=$captureStartScreen, captureStopScreen=$captureStopScreen, chunkId=$chunkId, captureContext=$captureContext)"
    }
}
