/*
 * Outcome of a face match: whether the faces agree, with what confidence, and blur and
 * identification flags for each image.
 */
package com.calletor.models

data class FaceMatchResult (
    val is_same_face: Boolean,
    val is_person_image_blurry: Boolean,
    val is_card_image_blurry:Boolean,
    val same_face_confidence:Double,
    val person_image_correctly_identified: Boolean,
    val card_image_correctly_identified: Boolean,
)
