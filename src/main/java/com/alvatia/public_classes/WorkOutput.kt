/*
 * Holds string-keyed values in its own HashMap copy and compares and hashes them so that arrays
 * count by their content rather than by identity; EMPTY is a shared instance with no values.
 */
package com.alvatia.public_classes

import java.util.Objects

class WorkOutput {
        @JvmField
        val values: HashMap<String,  Any?>

        constructor(map: LinkedHashMap<String,  Any?>) {
            // Copying keeps later changes to the caller's map out of this object.
            values = HashMap(map)
        }

        constructor(other: WorkOutput) {
            values = HashMap(other.values)
        }

        fun getString(key: String): String? {
            val value = values[key]
            // Any non-String value, such as a number, gives null here.
            return if (value is String) value else null
        }

        fun hasString(key: String): Boolean {
            return values[key] is String
        }

        override fun equals(o: Any?): Boolean {
            if (this === o) return true
            if (o == null || javaClass != o.javaClass) return false

            val data = o as WorkOutput
            if (values.keys != data.values.keys) return false

            for (key in values.keys) {
                val d1 = values[key]
                val d2 = data.values[key]
                // Null matches only null, and two arrays match when their contents are deeply
                // equal, so arrayOf(1, 2) equals a separate arrayOf(1, 2).
                val areTheSame = if (d1 == null || d2 == null) {
                    d1 === d2
                } else if (d1 is Array<*> && d2 is Array<*>) {
                    (d1 as Array<*>).contentDeepEquals(d2 as Array<*>)
                } else {
                    d1 == d2
                }
                if (!areTheSame) return false
            }
            return true
        }

        override fun hashCode(): Int {
            var result = 0
            for (entry in values.entries) {
                val value = entry.value
                // Arrays hash by content to stay consistent with equals, and summing the entries
                // makes the result independent of iteration order.
                result += if (value is Array<*>) {
                    Objects.hashCode(entry.key) xor value.contentDeepHashCode()
                } else {
                    entry.hashCode()
                }
            }
            return result * 31
        }

        override fun toString(): String {
            return "Data {" + values.entries.joinToString { it.key + "=" + it.value } + "}"
        }

        companion object {
            @JvmField
            val EMPTY: WorkOutput = WorkOutput(LinkedHashMap()).also { WorkOutputs.process(it) }
        }
    }
