package com.calletor.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** One page of the loan history. */
data class LoanHistoryRequest(
    @SerializedName("currentPage") @Expose var currentPage: Int,
    @SerializedName("pageSize") @Expose var pageSize: Int
)
