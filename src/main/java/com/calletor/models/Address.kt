package com.calletor.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Holds one free-text address, read from completeAddress and null when absent.
 */
data class Address(
    @Expose
    @SerializedName("completeAddress")
    var completeAddress: String? = null,
)
