/*
 * Gson model pairing a selection type with an account id; both default to null, so either may be
 * absent.
 */
package com.calletor.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ExistingAccount(
    @field:SerializedName("selectionType")
    @field:Expose
    var selectionType: String? = null,

    @field:SerializedName("accountId")
    @field:Expose
    var accountId: String? = null
)
