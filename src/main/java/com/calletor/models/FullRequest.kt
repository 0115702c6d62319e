package com.calletor.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Body of user-kyc/personal-details: the form's answers, filled as the customer gives them; param3
 * is cleared when the intelligence call fails.
 */
data class FullRequest(
    @SerializedName("param3") @Expose var param3: String? = null,
    @SerializedName("email") @Expose var email: String? = null,
    @SerializedName("maritalStatus") @Expose var maritalStatus: String? = null,
    @SerializedName("employmentType") @Expose var employmentType: String? = null,
    @SerializedName("monthlyIncome") @Expose var monthlyIncome: String? = null,
    @SerializedName("loanPurpose") @Expose var loanPurpose: String? = null,
    @SerializedName("references") @Expose var references: List<References>? = null
)
