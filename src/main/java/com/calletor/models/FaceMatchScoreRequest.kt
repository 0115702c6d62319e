/*
 * Gson request body comparing two images, each passed as a Base64 string; both fields are required
 * and non-null.
 */
package com.calletor.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class FaceMatchScoreRequest(

    @field:SerializedName("firstImageBase64String")
    @field:Expose
    val firstImageBase64String: String,

    @field:SerializedName("secondImageBase64String")
    @field:Expose
    val secondImageBase64String: String
)
