/*
 * Holds one optional verdict string that Gson reads from and writes to the JSON key "a".
 */
package com.alvatia.public_classes

import com.google.gson.annotations.SerializedName

data class AccountDetails(
    @SerializedName("a") var appLicensingVerdict: String? = null
)
