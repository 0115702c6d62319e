/*
 * Pairs a map of string rule entries with one overall score.
 */
package com.alvatia.public_classes.common

data class AppliedRules(
    val rules: Map<String, String>,
    val totalScore: Double,
)
