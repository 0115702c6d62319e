/*
 * Face verification reply wrapping a FaceMatchResult with its status, status code and both
 * reference ids.
 */
package com.calletor.models

data class FaceVerificationResponse(
    val status:String,
    val statusCode:String,
    val result: FaceMatchResult,
    val clientRefId:String,
    val reqId:String
)
