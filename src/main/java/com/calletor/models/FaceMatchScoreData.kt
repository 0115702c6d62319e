/*
 * Holds the single numeric face match score that FaceMatchScoreResponse carries in its response
 * field.
 */
package com.calletor.models

data class FaceMatchScoreData(
    val faceMatchScore: Double
)
