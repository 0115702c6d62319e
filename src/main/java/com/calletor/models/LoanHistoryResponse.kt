/*
 * The page sits under response; content holds this page's loans, and isLast stays null when its
 * key is absent.
 */
package com.calletor.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** One page of the loan history. */
data class LoanHistoryResponse(
    @SerializedName("response") @Expose var response: Page?
) {
    data class Page(
        @SerializedName("content") @Expose var content: List<LoanContent>?,
        @SerializedName("isLast") @Expose var isLast: Boolean? = null
    )
}
