/*
 * Every property defaults to null, so Kotlin gives the class a no-argument constructor, and Gson
 * leaves any key the payload lacks as null. Two properties are named apart from their keys:
 * dateOfBirth fills dob and aadhaar fills aadhaarNumber, so code and JSON names differ there.
 */
package com.calletor.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** The data of the current workflow module: what the next screen needs. */
data class KYCData(
    @SerializedName("captcha") @Expose var captcha: Captcha? = null,
    @SerializedName("redirectUrl") @Expose var redirectUrl: String? = null,
    @SerializedName("aaUrl") @Expose var aaUrl: String? = null,
    @SerializedName("photo") @Expose var photo: String? = null,
    @SerializedName("isLocationRequired") @Expose var isLocationRequired: Boolean? = null,
    @SerializedName("bankAccounts") @Expose var bankAccounts: List<BankDetails>? = null,
    @SerializedName("productLoanOffers") @Expose var productLoanOffers: List<ProductLoanOffer>? = null,
    @SerializedName("institutions") @Expose var institutions: List<AaBank>? = null,
    @SerializedName("pan") @Expose var pan: String? = null,
    @SerializedName("name") @Expose var name: String? = null,
    @SerializedName("firstName") @Expose var firstName: String? = null,
    @SerializedName("middleName") @Expose var middleName: String? = null,
    @SerializedName("lastName") @Expose var lastName: String? = null,
    @SerializedName("gender") @Expose var gender: String? = null,
    @SerializedName("dateOfBirth") @Expose var dob: String? = null,
    @SerializedName("aadhaar") @Expose var aadhaarNumber: String? = null,
    @SerializedName("address") @Expose var address: Address? = null,
    @SerializedName("loanAmount") @Expose var loanAmount: String? = null,
    @SerializedName("disbursementAmount") @Expose var disbursementAmount: String? = null,
    @SerializedName("repaymentAmount") @Expose var repaymentAmount: String? = null,
    @SerializedName("repaymentSchedule") @Expose var repaymentSchedule: List<String>? = null
) {
    // A missing captcha key leaves KYCData.captcha null, while an empty captcha object gives a
    // Captcha whose image is null, so callers check both levels.
    data class Captcha(
        @SerializedName("image") @Expose var image: String? = null
    )
}
