/*
 * Carries a status number and a data string read from JSON, with each field defaulting to null
 * when its key is missing.
 */
package com.calletor.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class PayInResponse(@Expose @SerializedName("status") var status: Int? = null,
                         @Expose @SerializedName("data") var data: String? = null)
