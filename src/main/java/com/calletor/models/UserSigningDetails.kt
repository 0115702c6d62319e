/*
 * Holds one non-null IP address string that cannot be reassigned once constructed.
 */
package com.calletor.models

data class UserSigningDetails(
    val ipAddress: String
)
