/*
 * Holds an action with its name, description and message, each nullable.
 */
package com.alvatia.public_classes.common

data class RuleAction(
    val action: String?,
    val name: String?,
    val description: String?,
    val message: String?
)
