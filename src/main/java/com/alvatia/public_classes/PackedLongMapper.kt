package com.alvatia.public_classes

object PackedLongMapper : (Any?) -> Any {
    override fun invoke(value: Any?): Any {
        if (value == false) {
            return LongPacked(LongPacked.DEFAULT)
        }
        // The integer is stored in the upper 32 bits.
        return LongPacked((value as Int).toLong() shl 32)
    }
}
