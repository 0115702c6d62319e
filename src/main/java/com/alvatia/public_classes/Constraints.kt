/*
 * Holds an immutable set of work-scheduling conditions: an optional network request wrapped in a
 * holder, a required network type, four device-state flags, two content-trigger delays and a set
 * of content URI triggers. The no-argument constructor produces the unconstrained defaults that
 * back the shared NONE instance, and the copy constructor rebuilds an instance from another one's
 * fields. Equality and hashing both read the unwrapped network request instead of the holder, so
 * instances whose holders wrap equal requests compare equal.
 */
package com.alvatia.public_classes

import android.net.NetworkRequest
import androidx.work.NetworkType

class Constraints(
    val requiredNetworkRequestCompat: NetworkRequestHolder,
    val requiredNetworkType: NetworkType,
    val requiresCharging: Boolean,
    val requiresDeviceIdle: Boolean,
    val requiresBatteryNotLow: Boolean,
    val requiresStorageNotLow: Boolean,
    val contentTriggerUpdateDelayMillis: Long,
    val contentTriggerMaxDelayMillis: Long,
    val contentUriTriggers: Set<*>
) {

    /**
     * Unconstrained defaults: no network request, NOT_REQUIRED network, every flag false, both
     * delays -1 and no URI triggers.
     */
    constructor() : this(
        NetworkRequestHolder(null),
        NetworkType.NOT_REQUIRED,
        false,
        false,
        false,
        false,
        -1,
        -1,
        emptySet<Any?>()
    )

    /**
     * Passes the other instance's holder and trigger set through by reference, so both instances
     * share those two objects.
     */
    constructor(other: Constraints) : this(
        other.requiredNetworkRequestCompat,
        other.requiredNetworkType,
        other.requiresCharging,
        other.requiresDeviceIdle,
        other.requiresBatteryNotLow,
        other.requiresStorageNotLow,
        other.contentTriggerUpdateDelayMillis,
        other.contentTriggerMaxDelayMillis,
        other.contentUriTriggers
    )

    /**
     * The cast to a nullable NetworkRequest yields null for an empty holder and throws
     * ClassCastException if the holder stores some other kind of object.
     */
    val requiredNetworkRequest: NetworkRequest?
        get() = requiredNetworkRequestCompat.networkRequest as NetworkRequest?

    fun hasContentUriTriggers(): Boolean {
        // True as soon as the trigger set holds at least one element, whatever its element type.
        return !contentUriTriggers.isEmpty()
    }

    /**
     * Compares exactly the fields that hashCode mixes, which keeps equal instances hashing alike.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other == null || javaClass != other.javaClass) {
            return false
        }
        // The javaClass check above guarantees this cast succeeds.
        val that = other as Constraints
        return requiresCharging == that.requiresCharging
                && requiresDeviceIdle == that.requiresDeviceIdle
                && requiresBatteryNotLow == that.requiresBatteryNotLow
                && requiresStorageNotLow == that.requiresStorageNotLow
                && contentTriggerUpdateDelayMillis == that.contentTriggerUpdateDelayMillis
                && contentTriggerMaxDelayMillis == that.contentTriggerMaxDelayMillis
                && requiredNetworkRequest == that.requiredNetworkRequest
                && requiredNetworkType == that.requiredNetworkType
                && contentUriTriggers == that.contentUriTriggers
    }

    /**
     * Combines fields with the usual multiply-by-31 scheme, with booleans counting as 1 or 0.
     */
    override fun hashCode(): Int {
        var result = requiredNetworkType.hashCode()
        result = 31 * result + if (requiresCharging) 1 else 0
        result = 31 * result + if (requiresDeviceIdle) 1 else 0
        result = 31 * result + if (requiresBatteryNotLow) 1 else 0
        result = 31 * result + if (requiresStorageNotLow) 1 else 0
        // Folds the 64-bit delay into 32 bits by XOR-ing its high half into its low half. For the
        // default -1, the XOR gives 0xFFFFFFFF00000000, and its low 32 bits are 0, so it adds
        // nothing.
        result = 31 * result +
            (contentTriggerUpdateDelayMillis xor (contentTriggerUpdateDelayMillis ushr 32)).toInt()
        result = 31 * result +
            (contentTriggerMaxDelayMillis xor (contentTriggerMaxDelayMillis ushr 32)).toInt()
        result = 31 * result + contentUriTriggers.hashCode()
        result = 31 * result + (requiredNetworkRequest?.hashCode() ?: 0)
        return result
    }

    /**
     * The network request is not printed, and the text keeps a trailing ", " before the closing
     * brace.
     */
    override fun toString(): String {
        val constraints = StringBuilder()
        constraints.append(
            "Constraints{requiredNetworkType=$requiredNetworkType, requiresCharging=$requiresCharging, requiresDeviceIdle=$requiresDeviceIdle, requiresBatteryNotLow=$requiresBatteryNotLow, requiresStorageNotLow=$requiresStorageNotLow, contentTriggerUpdateDelayMillis=$contentTriggerUpdateDelayMillis, contentTriggerMaxDelayMillis=$contentTriggerMaxDelayMillis, contentUriTriggers=$contentUriTriggers, "
        )
        constraints.append("}")
        return constraints.toString()
    }

    companion object {
        /**
         * JvmField exposes NONE to Java as a static field rather than through a getter.
         */
        @JvmField
        val NONE: Constraints = Constraints()
    }
}
