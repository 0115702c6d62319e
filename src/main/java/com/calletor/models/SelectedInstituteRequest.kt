package com.calletor.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** The account-aggregator institution the customer picked. */
data class SelectedInstituteRequest(
    @SerializedName("bankId") @Expose var bankId: Int
)
