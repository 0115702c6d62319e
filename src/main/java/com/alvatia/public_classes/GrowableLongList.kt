/*
 * Holds a mutable LongArray and a separate mutable size; both can be replaced.
 */
package com.alvatia.public_classes

class GrowableLongList(@JvmField var content: LongArray, @JvmField var size: Int)
