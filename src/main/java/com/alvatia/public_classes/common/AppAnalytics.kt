/*
 * Carries an optional map of string keys to float affinity values.
 */
package com.alvatia.public_classes.common

data class AppAnalytics(
    val affinity: Map<String,Float>? = null,
)
