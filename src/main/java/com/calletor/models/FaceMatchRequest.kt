/*
 * Gson request body for a face match: person and card values plus a client reference id, each
 * nullable and null by default.
 */
package com.calletor.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class FaceMatchRequest(

    @field:SerializedName("person")
    @field:Expose
    var person: String? = null,

    @field:SerializedName("card")
    @field:Expose
    var card: String? = null,

    @field:SerializedName("clientRefId")
    @field:Expose
    var clientRefId: String? = null
)
