/*
 * Walks every entry of a WorkOutput and throws IllegalArgumentException, naming the key and class,
 * at the first value of another type.
 */
package com.alvatia.public_classes

/**
 * Checks that a [WorkOutput] holds only values the work data can carry.
 */
object WorkOutputs {
    @JvmStatic
    fun process(output: WorkOutput) {
        for ((key, value) in output.values) {
            require(value == null || value is Boolean || value is Number || value is String || value is Array<*>) {
                "Key $key has invalid type ${value!!.javaClass}"
            }
        }
    }
}
