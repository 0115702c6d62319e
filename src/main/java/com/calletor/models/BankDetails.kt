package com.calletor.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** One of the customer's existing bank accounts. */
data class BankDetails(
    @SerializedName("accountId") @Expose var accountId: String? = null,
    @SerializedName("accountNumber") @Expose var accountNumber: String? = null,
    @SerializedName("ifscCode") @Expose var ifscCode: String? = null,
    @SerializedName("bankName") @Expose var bankName: String? = null,
    @SerializedName("bankAccountType") @Expose var bankAccountType: String? = null,
    @SerializedName("accountHolderName") @Expose var accountHolderName: String? = null
)
