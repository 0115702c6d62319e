/*
 * Carries a latitude and longitude as nullable doubles, serialized under the keys latitude and
 * longitude.
 */
package com.calletor.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class UpdateLocationUpdateRequest (

  @SerializedName("latitude"  ) @Expose var latitude  : Double? = null,
  @SerializedName("longitude" ) @Expose var longitude : Double? = null

)
