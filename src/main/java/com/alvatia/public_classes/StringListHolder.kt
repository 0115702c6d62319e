/*
 * Gson maps the JSON key a to a nullable list of strings.
 */
package com.alvatia.public_classes

import com.google.gson.annotations.SerializedName

data class StringListHolder(
    @SerializedName("a") val values: List<String>?
)
