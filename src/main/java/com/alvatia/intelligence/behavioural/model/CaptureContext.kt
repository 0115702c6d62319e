/*
 * Gson-serialized behavioural capture context: an optional name and attribute map, written under
 * the JSON keys "h" and "i".
 */
package com.alvatia.intelligence.behavioural.model

import com.google.gson.annotations.SerializedName

data class CaptureContext(
    @SerializedName("h") val name: String? = null,
    @SerializedName("i") val attributes: Map<String, String>? = null
) {

    companion object {

        private const val TAG = "TAG_setContext"
    }
}
