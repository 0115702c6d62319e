/*
 * Gson fills success and the list; each Bank holds only a nullable name, so an entry can exist
 * without one.
 */
package com.calletor.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** The bank list. */
data class BankResponse(
    @SerializedName("success") @Expose var success: Boolean?,
    @SerializedName("bankDetails") @Expose var bankDetails: List<Bank>?
) {
    data class Bank(
        @SerializedName("name") @Expose var name: String?
    )
}
