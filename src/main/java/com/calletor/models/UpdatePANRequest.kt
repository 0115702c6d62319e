/*
 * Wraps a single nullable pan string, sent under the JSON key pan.
 */
package com.calletor.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class UpdatePANRequest (

  @SerializedName("pan" ) @Expose var pan : String? = null

)
