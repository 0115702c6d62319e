/*
 * Gson maps this Xposed detection result under the one-letter keys a to e, and only xposedInstalls
 * may be null.
 */
package com.alvatia.public_classes

import com.google.gson.annotations.SerializedName

data class XposedResponse (

  @SerializedName("a") val xposedDetectionResult : Boolean,
  @SerializedName("b") val xposedInstalls : List<String>?,
  @SerializedName("c") val isXposedActive : Boolean,
  @SerializedName("d") val xposedSystemProperties : List<String>,
  @SerializedName("e") val foundXposedFromNative : Boolean
)
