/*
 * Pairs an employment type with its value, read from the JSON keys "type" and "value".
 */
package com.calletor.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class EmploymentTypeItem(
	@SerializedName("type")
	@Expose
	val type: String,
	@SerializedName("value")
	@Expose
	val value: String
)
