/*
 * Result holder with nullable data and message; status 1, 2 and 3 print as SUCCESS, ERROR and
 * LOADING, and any other status prints as null.
 */
package com.alvatia.public_classes

data class IngestionResult<out T>(val data: T?, val status: Int, val message: String?)
{
    override fun hashCode(): Int {
        // Nulls hash as 0, so status 1 with no data or message gives 31·31 = 961.
        var result = status.hashCode() * 31
        result = (result + (data?.hashCode() ?: 0)) * 31
        return result + (message?.hashCode() ?: 0)
    }

    override fun toString(): String {
        return "Resource(status=${
            when (status)
            {
                1 -> "SUCCESS"
                2 -> "ERROR"
                3 -> "LOADING"
                else -> "null"
            }
        }, data=$data, message=$message)"
    }
}
