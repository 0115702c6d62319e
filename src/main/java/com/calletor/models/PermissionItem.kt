/*
 * Pairs a title with its description text, and both are required non-null.
 */
package com.calletor.models

data class PermissionItem(
    val title: String,
    val description: String
)
