/*
 * Pairs a request id with its error message; neither may be null.
 */
package com.alvatia.public_classes.common

data class IntelligenceError(
    val requestId: String,
    val errorMessage: String
)
