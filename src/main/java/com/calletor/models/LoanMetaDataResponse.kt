/*
 * The lists arrive under data; marital status and loan purpose are plain strings, while employment
 * type and monthly income range share the EmploymentTypeItem shape.
 */
package com.calletor.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** The option lists of the personal-details form. */
data class LoanMetaDataResponse(
    @SerializedName("data") @Expose var data: Data?
) {
    data class Data(
        @SerializedName("maritalStatus") @Expose var maritalStatus: List<String>,
        @SerializedName("employmentType") @Expose var employmentType: List<EmploymentTypeItem>,
        @SerializedName("monthlyIncomeRange") @Expose var monthlyIncomeRange: List<EmploymentTypeItem>,
        @SerializedName("loanPurpose") @Expose var loanPurpose: List<String>
    )
}
