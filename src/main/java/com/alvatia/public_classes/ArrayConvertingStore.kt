/*
 * Copies a map of loosely typed values into a LinkedHashMap, accepting only booleans, bytes, ints,
 * longs, floats, doubles, strings and arrays of these, and boxing primitive arrays on the way.
 * Callers construct it with a mode, call putAllConverted, then read the public map field directly.
 */
package com.alvatia.public_classes

/**
 * Holds values that are primitives, strings or arrays of them; primitive arrays are stored boxed.
 * Mode 1 keeps the entries in access order.
 */
class LinkedHashMapCompanion(mode: Int) {

    @JvmField
    val map: LinkedHashMap<String, Any?> = when (mode) {
        // Access order (third argument true) means each get moves its entry to the end, so
        // iteration runs from least to most recently used.
        1 -> LinkedHashMap(0, 0.75f, true)
        else -> LinkedHashMap()
    }

    fun putAllConverted(values: HashMap<String, Any?>) {
        for ((key, entryValue) in values) {
            var value = entryValue
            // A null value skips every type check and is stored as null.
            if (value != null) {
                val valueClass = value::class
                // Values already of an accepted type, boxed arrays included, are stored unchanged.
                if (valueClass != Boolean::class && valueClass != Byte::class && valueClass != Int::class &&
                    valueClass != Long::class && valueClass != Float::class && valueClass != Double::class &&
                    valueClass != String::class && valueClass != Array<Boolean>::class &&
                    valueClass != Array<Byte>::class && valueClass != Array<Int>::class &&
                    valueClass != Array<Long>::class && valueClass != Array<Float>::class &&
                    valueClass != Array<Double>::class && valueClass != Array<String>::class
                ) {
                    // A primitive array is copied element by element into a boxed array, for
                    // example IntArray [1, 2] becomes Array<Int> [1, 2].
                    value = when (valueClass) {
                        BooleanArray::class -> {
                            val booleans = value as BooleanArray
                            Array(booleans.size) { booleans[it] }
                        }
                        ByteArray::class -> {
                            val bytes = value as ByteArray
                            Array(bytes.size) { bytes[it] }
                        }
                        IntArray::class -> {
                            val ints = value as IntArray
                            Array(ints.size) { ints[it] }
                        }
                        LongArray::class -> {
                            val longs = value as LongArray
                            Array(longs.size) { longs[it] }
                        }
                        FloatArray::class -> {
                            val floats = value as FloatArray
                            Array(floats.size) { floats[it] }
                        }
                        DoubleArray::class -> {
                            val doubles = value as DoubleArray
                            Array(doubles.size) { doubles[it] }
                        }
                        else -> {
                            // Any other type, Short, Char and their arrays included, ends the
                            // whole copy: entries iterated before it stay stored and the rest are
                            // never added.
                            ErrorReporter.reportInvalidType("Key ", key, " has invalid type ", valueClass)
                            return
                        }
                    }
                }
            }
            // A key already present is overwritten, which in access-order mode also moves it to
            // the end.
            map[key] = value
        }
    }
}
