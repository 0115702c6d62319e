package com.alvatia.public_classes

import com.alvatia.public_classes.common.IntelligenceListener
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/**
 * Base of the SDK's jobs (ScoreAction, DeviceInfoProvider); its companion also holds the bounds
 * checks of the list copies and the empty arrays of ObjectArraySet.
 */
abstract class DefaultFactoryHelper {

    abstract suspend fun execute(
        captureConfig: CaptureConfig,
        intelligenceListener: IntelligenceListener?,
        flaggedCallback: Boolean,
        flag: Boolean
    ): Any?

    companion object {
        @JvmField val EMPTY_INTS = IntArray(0)
        @JvmField val EMPTY_OBJECTS = arrayOfNulls<Any?>(0)

        suspend fun runJob(job: DefaultFactoryHelper, config: CaptureConfig, listener: IntelligenceListener?, flaggedCallback: Boolean, flag: Boolean): Any? =
            job.execute(config, listener, flaggedCallback, flag)

        // The mask marks the arguments left to their defaults (listener null, both flags false).
        fun executeDefault(job: DefaultFactoryHelper, config: CaptureConfig, listener: IntelligenceListener?, flaggedCallback: Boolean, flag: Boolean, continuation: Continuation<Any?>, mask: Int): Any? =
            suspend {
                runJob(job, config, if (mask and 2 != 0) null else listener, mask and 4 == 0 && flaggedCallback, mask and 8 == 0 && flag)
            }.startCoroutineUninterceptedOrReturn(continuation)

        @JvmStatic fun checkElementIndex(index: Int, size: Int) {
            if (index < 0 || index >= size) throw IndexOutOfBoundsException("index: $index, size: $size")
        }

        fun checkElementIndex(index: Int, list: Collection<*>) = checkElementIndex(index, list.size)

        fun checkIndex(index: Int, list: Collection<*>) = checkElementIndex(index, list.size)

        @JvmStatic fun checkRange(fromIndex: Int, toIndex: Int, size: Int) {
            if (fromIndex < 0 || toIndex > size) throw IndexOutOfBoundsException("fromIndex: $fromIndex, toIndex: $toIndex, size: $size")
            if (fromIndex > toIndex) throw IllegalArgumentException("fromIndex: $fromIndex > toIndex: $toIndex")
        }

        fun checkRange(fromIndex: Int, toIndex: Int, list: Collection<*>) = checkRange(fromIndex, toIndex, list.size)

        fun checkRangeIndexes(fromIndex: Int, toIndex: Int, list: Collection<*>) = checkRange(fromIndex, toIndex, list.size)

        @JvmStatic fun checkElementsNotNull(count: Int, elements: Array<Any?>) {
            for (i in 0 until count) if (elements[i] == null) throw NullPointerException("at index $i")
        }
    }
}
