/*
 * Models a reply that echoes the submitted request alongside a numeric code and message; any key
 * absent from the JSON leaves its property null.
 */
package com.calletor.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class SubmitOTPResponse (

  @SerializedName("submitOTPRequest" ) @Expose var submitOTPRequest : SubmitOTPRequest? = null,
  @SerializedName("responseCode"     ) @Expose var responseCode     : Int?              = null,
  @SerializedName("responseMessage"  ) @Expose var responseMessage  : String?           = null

)
