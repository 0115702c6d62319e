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
    @SerializedName("pan") @Expose var pan: String? = null
) {
    data class Captcha(
        @SerializedName("image") @Expose var image: String? = null
    )
}
