/*
 * Holds a phone number, country code and one-time code, along with attribution and device fields,
 * for conversion to JSON under the keys given in each @SerializedName.
 */
package com.calletor.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Every property defaults to null, so the class can be built with no arguments and filled in field
 * by field.
 */
data class SubmitOTPRequest (

  @SerializedName("phone"                  ) @Expose var phone                  : String? = null,
  @SerializedName("countryCode"            ) @Expose var countryCode            : String? = null,
  @SerializedName("otp"                    ) @Expose var otp                    : String? = null,
  @SerializedName("appsflyerId"            ) @Expose var appsflyerId            : String? = null,
  @SerializedName("gaid"                   ) @Expose var gaid                   : String? = null,
  @SerializedName("appsflyerPartnerName"   ) @Expose var appsflyerPartnerName   : String? = null,
  @SerializedName("appsflyerMediaSource"   ) @Expose var appsflyerMediaSource   : String? = null,
  @SerializedName("deviceDetails"          ) @Expose var deviceDetails          : String? = null

)
