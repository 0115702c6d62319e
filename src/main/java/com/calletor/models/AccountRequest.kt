package com.calletor.models

/**
 * Pairs a selection type string with the account details it applies to.
 */
data class AccountRequest(
    val selectionType: String,
    val accountDetails: AccountDetails
)
