/*
 * Gson-mapped holder for an encrypted payload, carried as three required strings: the data, its IV
 * and its key.
 */
package com.calletor.models

import com.google.gson.annotations.SerializedName

data class EncryptedReqResDto(

	@field:SerializedName("encryptedData")
	val encryptedData: String,

	@field:SerializedName("encryptedIv")
	val encryptedIv: String,

	@field:SerializedName("encryptedKey")
	val encryptedKey: String
)
