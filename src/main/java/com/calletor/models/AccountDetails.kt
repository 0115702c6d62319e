package com.calletor.models

/**
 * Holds account number, IFSC code, account type and bank name, all non-null strings.
 */
data class AccountDetails(
    val accountNumber: String,
    val ifscCode: String,
    val bankAccountType: String,
    val bankName: String
)
