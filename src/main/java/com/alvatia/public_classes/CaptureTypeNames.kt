/*
 * A type code is sent as its decimal text, for example 6 becomes "6".
 */
package com.alvatia.public_classes

/**
 * The name a capture type is sent under (IngestionApi's "type" query).
 */
object CaptureTypeNames {
    fun typeName(type: Int): String = type.toString()
}
