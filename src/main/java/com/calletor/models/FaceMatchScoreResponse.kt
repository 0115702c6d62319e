/*
 * Score response envelope: the score data plus a response code, a message and a request id.
 */
package com.calletor.models

data class FaceMatchScoreResponse(
	val response: FaceMatchScoreData,
	val responseCode: Int,
	val responseMessage: String,
	val requestId: String
)
